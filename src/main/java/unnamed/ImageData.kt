/*
 * Mutable record of an image path, folder name, image count and selection flag; the selection flag
 * defaults to true.
 */
package unnamed

import android.text.TextUtils

class ImageData {
    var imageCount: Int = 0
    var imagePath: String? = null
    var folderName: String? = null
    var isSelected: Boolean = true

    override fun toString(): String {
        // A null or empty imagePath falls back to the default object string.
        return if (TextUtils.isEmpty(imagePath)) {
            super.toString()
        } else "ImageData { imagePath=$imagePath,folderName=$folderName,imageCount=$imageCount }"

    }

}
