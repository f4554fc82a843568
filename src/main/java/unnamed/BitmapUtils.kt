/*
 * Stateless helpers reached through the lazy instance. Brightness changes only how an ImageView
 * draws, while the other helpers build new bitmaps.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Color
import android.view.View
import android.widget.ImageView

/** The photo editor's bitmap helpers. */
class BitmapUtils private constructor() {

    /** Shows the view's image at brightness percent of its own (100 leaves it unchanged). */
    fun applyBrightness(view: ImageView, brightness: Int) {
        val scale = brightness / 100f
        // Red, green and blue are multiplied by scale and alpha is kept: 50 halves each channel,
        // and values above 100 brighten, with channels clipped at 255.
        view.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setScale(scale, scale, scale, 1f) })
    }

    /** A copy of base with overlay drawn on it, both centred on each other. */
    fun overlayCentered(base: Bitmap, overlay: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(base, 0f, 0f, null)
        // Offsets go negative when the overlay is larger: a 140 px overlay on a 100 px base starts
        // at -20, losing 20 px on each side.
        canvas.drawBitmap(overlay, (base.width - overlay.width) / 2f, (base.height - overlay.height) / 2f, null)
        return result
    }

    /** Draws the view, measured at its wanted size and laid out there, into a new bitmap. */
    fun captureView(view: View): Bitmap {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // This also moves the live view to the origin of its parent until its next layout.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // maxOf(1) is needed because createBitmap rejects zero sizes, which an empty view measures
        // to.
        val bitmap = Bitmap.createBitmap(maxOf(1, view.measuredWidth), maxOf(1, view.measuredHeight), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** The smallest part of the bitmap that holds all its non-transparent pixels (all of it if none). */
    fun trimTransparentEdges(bitmap: Bitmap): Bitmap {
        var left = bitmap.width
        var top = bitmap.height
        // Bounds start inverted, so the first visible pixel sets them all, and right stays -1 if
        // none is found.
        var right = -1
        var bottom = -1
        for (y in 0 until bitmap.height) {
            for (x in 0 until bitmap.width) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    if (x < left) left = x
                    if (x > right) right = x
                    if (y < top) top = y
                    if (y > bottom) bottom = y
                }
            }
        }
        if (right < 0) return bitmap
        // Bounds are inclusive, hence the +1: visible pixels at x 10 to 19 give a width of 10.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1)
    }

    companion object {
        val instance: BitmapUtils by lazy { BitmapUtils() }
    }
}
