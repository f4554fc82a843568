/*
 * Draws a horizontal line at a fixed y, either between two PinView x positions or from a given x
 * to one pin. Its Paint is round-capped and anti-aliased, and the stroke width passed in dp is
 * converted to pixels once, at construction, using the display density.
 */
package com.garlevan.imagestovideo.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue

import androidx.annotation.ColorInt

class ConnectingLine(ctx: Context, private val mY: Float, strokeWidth: Float, @ColorInt color: Int) {

    private val mPaint: Paint = Paint()

    init {
        // At density 3, a 2 dp stroke becomes 6 px.
        val strokeWidthParsedToDp: Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth,
                ctx.resources.displayMetrics)

        with(mPaint) {
            this.color = color
            this.strokeWidth = strokeWidthParsedToDp
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
        }
    }

    fun draw(canvas: Canvas, leftThumb: PinView, rightThumb: PinView) {
        canvas.drawLine(leftThumb.x, mY,
            rightThumb.x, mY, mPaint)
    }

    /**
     * Used when the line starts at a fixed x rather than at a left pin.
     */
    fun draw(canvas: Canvas, startX: Float, rightThumb: PinView) {
        canvas.drawLine(startX, mY,
            rightThumb.x, mY, mPaint)
    }
}
