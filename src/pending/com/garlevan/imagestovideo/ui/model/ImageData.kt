/*
 * Mutable record of one image: its id, path, count and folder name, plus a supported flag that
 * starts as true.
 */
package com.garlevan.imagestovideo.ui.model

import android.text.TextUtils

class ImageData {
    var id: Long = 0

    var path: String? = null

    var count: Int = 0

    var folderName: String? = null

    var supported: Boolean = true

    override fun toString(): String {
        // show only if there's an image
        if (!TextUtils.isEmpty(path)) {
            return "ImageData { imagePath=$path,folderName=$folderName,imageCount=$count }"
        } else {
            // When the path is null or empty, this falls back to Any's default text, the class
            // name followed by a hash code.
            return super.toString()
        }
    }
}
