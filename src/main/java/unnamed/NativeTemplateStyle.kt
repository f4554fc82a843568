/*
 * Styles are made only through the Builder, whose defaults of -1, -1f and null pass straight to
 * the private constructor. The getters spread the single size and font over five text elements,
 * while every colour getter returns -1 whatever was set.
 */
package unnamed

import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

/**
 * Style of the Audience Network native view: one background colour for the call to action, one
 * text size and one font for every text. -1 (and null) keep the layout's own value.
 */
class NativeTemplateStyle private constructor(
    private val backgroundColor: Int, private val textSize: Float, private val font: Typeface?
) {
    fun advertiserColor() = -1
    fun advertiserTextSize() = textSize
    fun advertiserTypeface() = font
    fun sponsoredColor() = -1
    fun sponsoredTextSize() = textSize
    fun sponsoredTypeface() = font
    fun socialColor() = -1
    fun socialTextSize() = textSize
    fun socialTypeface() = font
    fun bodyColor() = -1
    fun bodyTextSize() = textSize
    fun bodyTypeface() = font
    fun ctaColor() = -1
    fun ctaTextSize() = textSize
    fun ctaTypeface() = font
    /**
     * A colour of -1 is treated as unset. That int is also opaque white (Color.WHITE), so white
     * gives no drawable.
     */
    fun ctaBackground(): Drawable? = if (backgroundColor == -1) null else ColorDrawable(backgroundColor)

    class Builder {
        private var backgroundColor = -1
        // The size defaults to -1f, the same no-value mark the colours use.
        private var textSize = -1f
        private var font: Typeface? = null

        fun setBackgroundColor(color: Int) = apply { backgroundColor = color }
        fun setTextSize(size: Float) = apply { textSize = size }
        fun setFont(typeface: Typeface?) = apply { font = typeface }
        fun build() = NativeTemplateStyle(backgroundColor, textSize, font)
    }
}
