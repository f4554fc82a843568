/*
 * Renders a theme's transition as single frames. drawFrame paints the outgoing photo, lets the
 * theme's drawMask shape an offscreen alpha mask, fills that mask with the incoming photo through
 * SRC_IN and lays the result on top. It then adds the theme's optional drawOverlay until progress
 * reaches 1. Each constant supplies its own mask and overlay, and every call allocates a fresh
 * frame that the caller owns.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader

/**
 * The video themes (one enum for TransitionEffect, Theme and ThemesPark). Each theme has its
 * thumbnail in assets/thumbs and draws its transition from one photo to the next through a mask.
 */
enum class TransitionEffect(val thumbnailUrl: String) {

    /** A diagonal edge sweeps from the top-left corner, uncovering the next photo behind a light band. */
    Shine("file:///android_asset/thumbs/shine.png") {
        override fun drawMask(canvas: Canvas, width: Int, height: Int, progress: Float, paint: Paint) {
            // The triangle's legs grow from 0 to width + height, so at progress 1 the diagonal
            // passes through the far corner and the triangle covers the frame; e.g. 1000x600 at
            // 0.5 gives legs of 800 and the diagonal x + y = 800.
            val edge = (width + height) * progress
            val path = Path().apply {
                moveTo(0f, 0f)
                lineTo(edge, 0f)
                lineTo(0f, edge)
                close()
            }
            canvas.drawPath(path, paint)
        }

        override fun drawOverlay(canvas: Canvas, width: Int, height: Int, progress: Float) {
            val edge = (width + height) * progress
            // The band's width along the diagonal is a twelfth of width + height, about 133 for
            // 1000x600.
            val band = (width + height) / 12f
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            // The gradient runs along the diagonal and ends at (edge/2, edge/2), which lies on the
            // mask edge, so the bright stripe trails just inside the uncovered part; CLAMP keeps
            // the transparent end colour beyond both ends.
            paint.shader = LinearGradient(
                edge / 2f - band, edge / 2f - band, edge / 2f, edge / 2f,
                intArrayOf(Color.TRANSPARENT, Color.argb(160, 255, 255, 255), Color.TRANSPARENT),
                null, Shader.TileMode.CLAMP
            )
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        }
    };

    /** Fills, in paint, the part of the frame where the next photo shows at this progress (0..1). */
    protected abstract fun drawMask(canvas: Canvas, width: Int, height: Int, progress: Float, paint: Paint)

    protected open fun drawOverlay(canvas: Canvas, width: Int, height: Int, progress: Float) {}

    /**
     * Draws one transition frame: [from] as the background and [to] through the theme's mask.
     * Both photos are expected at the frame's size.
     */
    fun drawFrame(from: Bitmap, to: Bitmap, progress: Float): Bitmap {
        val width = from.width
        val height = from.height
        val frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(frame)
        canvas.drawBitmap(from, 0f, 0f, null)

        val mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val maskCanvas = Canvas(mask)
        // Only the alpha painted here matters to SRC_IN below.
        drawMask(maskCanvas, width, height, progress, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK })
        // Keeps the next photo only where the mask is drawn.
        maskCanvas.drawBitmap(to, 0f, 0f, Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) })
        canvas.drawBitmap(mask, 0f, 0f, null)
        // The mask is needed only until it has been composited into the frame.
        mask.recycle()

        // The finished transition is the next photo alone.
        if (progress < 1f) drawOverlay(canvas, width, height, progress)
        return frame
    }
}
