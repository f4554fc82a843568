/*
 * Scales a bitmap to fit a box.
 */
package unnamed

import android.graphics.Bitmap

object BitmapResizer {
    /** Scales the bitmap to fit within maxWidth x maxHeight, keeping its aspect ratio. */
    fun resize(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        // The smaller ratio wins: 2000x1000 into 1000x1000 gives 0.5 and 1, so 1000x500; small
        // bitmaps are enlarged.
        val ratio = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        return Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * ratio).toInt()),
            maxOf(1, (bitmap.height * ratio).toInt()), true)
    }
}
