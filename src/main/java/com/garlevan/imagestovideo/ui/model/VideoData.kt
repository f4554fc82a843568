/*
 * Mutable holder for one video's id, path, folder, duration text and thumbnail.
 */
package com.garlevan.imagestovideo.ui.model

import android.graphics.Bitmap
import android.text.TextUtils

class VideoData {
    var id: Long = 0
    var duration: String? = null
    var path: String? = null
    var folderName: String? = null
    var thumbnail: Bitmap? = null

    override fun toString(): String {
        // Falls back to the default object string when path is null or empty.
        return if (TextUtils.isEmpty(path)) {
            super.toString()
        } else "VideoData { path=$path,folderName=$folderName,duration=$duration }"
    }
}
