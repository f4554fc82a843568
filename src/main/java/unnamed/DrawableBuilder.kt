package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.TypedValue

class DrawableBuilder(private val context: Context?) {
    /**
     * The context must not be null. The !! throws at construction otherwise.
     */
    private val displayMetrics = context!!.resources.displayMetrics
    private var cornerRadius = 0f
    private var topCornerRadius = 0f
    private var bottomCornerRadius = 0f
    private val padding = FloatArray(4)
    private var solidColor = -1
    private var gradientColors = intArrayOf(-1)
    private var useGradient = false
    private var useSeparateCorners = false

    fun build(): Drawable {
        val shape = GradientDrawable().apply {
            gradientType = GradientDrawable.RADIAL_GRADIENT
            orientation = GradientDrawable.Orientation.RIGHT_LEFT  // Set gradient direction

            if (useGradient) {
                colors = gradientColors  // Use gradientColors if it's set
            } else {
                setColor(solidColor)  // Use solidColor if no gradient is used
            }

            // Truncated to whole pixels. At density 4.0, 0.3dp gives 1.2px, so the stroke is 1px.
            setStroke(toPixels<Float>(0.3f).toInt(),Color.parseColor("#3B4045"))

            // Apply separate corners if set
            if (!useSeparateCorners) {
                // cornerRadii takes four x/y pairs: top-left, top-right, bottom-right,
                // bottom-left.
                cornerRadii = floatArrayOf(
                    toPixels(cornerRadius), toPixels(cornerRadius),
                    toPixels(cornerRadius), toPixels(cornerRadius), toPixels(cornerRadius), toPixels(cornerRadius),
                    toPixels(cornerRadius), toPixels(cornerRadius)
                )
            } else {
                // Apply per-corner radius
                cornerRadii = floatArrayOf(
                    toPixels(topCornerRadius), toPixels(topCornerRadius),
                    toPixels(topCornerRadius), toPixels(topCornerRadius), toPixels(bottomCornerRadius),
                    toPixels(bottomCornerRadius), toPixels(bottomCornerRadius), toPixels(bottomCornerRadius)
                )
            }
        }

        val layerDrawable = LayerDrawable(arrayOf(shape)).apply {
            // Apply padding if needed
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setPadding(
                    toPixels<Float>(padding[0].toFloat()).toInt(),
                    toPixels<Float>(padding[1].toFloat()).toInt(),
                    toPixels<Float>(padding[2].toFloat()).toInt(),
                    toPixels<Float>(padding[3].toFloat()).toInt()
                )
            }
            setLayerInset(0, 0, 0, 0, 0)  // Reset any specific layer insets
        }

        return layerDrawable
    }

    companion object {
        fun create(context: Context?): DrawableBuilder {
            return DrawableBuilder(context)
        }
    }

    // Setter for solid color
    fun setSolidColor(color: Int): DrawableBuilder {
        solidColor = color
        useGradient = false  // Disable gradient, using solid color instead
        return this
    }

    // Set uniform corner radius for all corners
    fun setCornerRadius(radiusDp: Float): DrawableBuilder {
        // This clears useSeparateCorners, so whichever of this or setPillCorners is called last
        // decides the corners.
        cornerRadius = radiusDp
        useSeparateCorners = false  // Use uniform corner radius
        return this
    }

    fun setPillCorners(heightPx: Int): DrawableBuilder {
        useSeparateCorners = true // Indicating separate corners should be used
        // Only the top corners change, to half the height converted from pixels to dp.
        // bottomCornerRadius keeps its earlier value, which is 0 by default.
        topCornerRadius = heightPx / 2f / displayMetrics.density // Set corner radius for top corners
        return this
    }

    // Convert dp to pixels
    fun <T> toPixels(valueDp: Float): T {
        // applyDimension returns Float, and the cast is unchecked. T must be Float, or the caller
        // fails with ClassCastException.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueDp, displayMetrics) as T
    }

    fun setPadding(dp: Float): DrawableBuilder {
        for (i in 0..3) {
            padding[i] = dp
        }
        return this
    }

}
