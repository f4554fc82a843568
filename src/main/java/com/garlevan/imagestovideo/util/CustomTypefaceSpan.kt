/*
 * A TypefaceSpan that applies the same paint change when text is measured and when it is drawn, so
 * layout and drawing agree.
 */
package com.garlevan.imagestovideo.util

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * Draws the spanned text in [typeface] with [style], at [size] sp.
 */
class CustomTypefaceSpan(
    family: String,
    private val style: Int,
    private val size: Float,
    private val typeface: Typeface?
) : TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) = apply(ds)

    override fun updateMeasureState(paint: TextPaint) = apply(paint)

    private fun apply(paint: TextPaint) {
        paint.typeface = Typeface.create(typeface, style)
        // Scales by screen density: 14 at density 2 gives 28 px.
        paint.textSize = size * paint.density
    }
}
