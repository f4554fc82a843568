/*
 * Builds a rounded, outlined background drawable from chained setters that only store colors,
 * corner radii and padding in dp. apply() then converts those values to pixels and wraps the
 * GradientDrawable in a one-layer LayerDrawable. Flags set by the last setter called choose a
 * gradient or a solid fill, and uniform or top/bottom radii. The nested BorderDrawable builds a
 * simpler bordered shape, and the companion object creates either builder.
 */
package com.garlevan.imagestovideo.ui.drawables

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue

class UIDrawableVector(val context: Context?) {

  /**
   * Read once at construction, so a null context throws NullPointerException here, before any
   * setter can be called.
   */
  private val displayMetrics: DisplayMetrics = context!!.resources.displayMetrics

  private var bgColor: Int = Color.WHITE
  private var isMultipleColors: Boolean = false
  private var bgColors: IntArray = intArrayOf(Color.WHITE)

  private var isMultipleCornerRadius: Boolean = false
  private var radius: Float = 0F
  private var radiusTop: Float = 0F
  private var radiusBottom: Float = 0F

  /**
   * Padding in dp, indexed top, right, bottom, left; apply() reorders it into setPadding's left,
   * top, right, bottom.
   */
  private val padding = FloatArray(4)


  fun apply(): Drawable {
    val gd = GradientDrawable()

    gd.gradientType = GradientDrawable.LINEAR_GRADIENT
    gd.orientation = GradientDrawable.Orientation.RIGHT_LEFT

    // A right-to-left gradient over bgColors is used only when backgroundColors was the last color
    // setter called; otherwise bgColor is a solid fill.
    if (isMultipleColors) {
      gd.colors = bgColors
    } else {
      gd.setColor(bgColor)
    }

    // The 0.3 dp outline is converted to pixels and truncated, e.g. density 4.0 gives 1.2, so the
    // stroke is 1 px.
    gd.setStroke(dimension<Float>(0.3f).toInt(), Color.parseColor("#3B4045"))

    // cornerRadii holds x/y pairs for top-left, top-right, bottom-right and bottom-left, so the
    // first four entries shape the top and the last four the bottom.
    if (!isMultipleCornerRadius) {
      gd.cornerRadii = floatArrayOf(
        dimension(radius),
        dimension(radius),
        dimension(radius),
        dimension(radius),
        dimension(radius),
        dimension(radius),
        dimension(radius),
        dimension(radius)
      )
    } else {
      gd.cornerRadii = floatArrayOf(
        dimension(radiusTop),
        dimension(radiusTop),
        dimension(radiusTop),
        dimension(radiusTop),
        dimension(radiusBottom),
        dimension(radiusBottom),
        dimension(radiusBottom),
        dimension(radiusBottom)
      )
    }

    val ld = LayerDrawable(arrayOf(gd as Drawable))

    // LayerDrawable.setPadding exists only from API 23, so on older devices the drawable gets no
    // padding.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ld.setPadding(
      dimension<Float>(padding[3]).toInt(),
      dimension<Float>(padding[0]).toInt(),
      dimension<Float>(padding[1]).toInt(),
      dimension<Float>(padding[2]).toInt()
    )

    ld.setLayerInset(0, 0, 0, 0, 0)

    return ld
  }

  fun backgroundColor(color: Int): UIDrawableVector {
    bgColor = color
    isMultipleColors = false

    return this
  }

  fun backgroundColors(colors: IntArray?): UIDrawableVector {
    bgColors = colors!!
    isMultipleColors = true

    return this
  }

  fun cornerRadius(corner: Float): UIDrawableVector {
    radius = corner
    isMultipleCornerRadius = false

    return this
  }

  /**
   * Setting one side leaves the other at its last value, 0 by default, so cornerRadiusTop(8f)
   * alone rounds the top by 8 dp and keeps the bottom square.
   */
  fun cornerRadiusBottom(corner: Float): UIDrawableVector {
    isMultipleCornerRadius = true

    radiusBottom = corner

    return this
  }

  fun cornerRadiusTop(corner: Float): UIDrawableVector {
    isMultipleCornerRadius = true

    radiusTop = corner

    return this
  }

  fun padding(all: Float): UIDrawableVector {
    for (x in 0..3) {
      padding[x] = all
    }
    return this
  }

  fun padding(top: Float, right: Float, bottom: Float, left: Float): UIDrawableVector {
    val values = arrayOf(top, right, bottom, left)

    for (x in 0..3) {
      padding[x] = values[x]
    }
    return this
  }

  /**
   * Converts dp to pixels as a Float, and because the cast is unchecked T must be Float; callers
   * ask for Float and use toInt() where whole pixels are needed.
   */
  @Suppress("UNCHECKED_CAST")
  fun <T> dimension(value: Float): T {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, displayMetrics) as T
  }

  /**
   * Values here are raw pixels with no dp conversion, and the defaults give a 1 px stroke in color
   * 0, which is fully transparent, on a transparent background.
   */
  class BorderDrawable {

    private var strokeWidth: Int = 1

    private var strokeColor: Int = 0

    private var radius: Float = 0f

    private var backgroundColor: Int = 0


    fun apply(): Drawable {
      val gd = GradientDrawable()

      return gd.apply {
        setColor(backgroundColor)
        cornerRadius = radius
        setStroke(strokeWidth, strokeColor)
      }
    }

    fun setStroke(width: Int, color: Int): BorderDrawable {
      strokeWidth = width
      strokeColor = color
      return this
    }

    fun setBackgroundColor(backgroundColor: Int): BorderDrawable {
      this.backgroundColor = backgroundColor
      return this
    }

    fun setCornerRadius(radius: Float): BorderDrawable {
      this.radius = radius
      return this
    }

    fun setStrokeColor(color: Int): BorderDrawable {
      strokeColor = color
      return this
    }

    fun setStrokeWidth(width: Int): BorderDrawable {
      strokeWidth = width
      return this
    }
  }

  companion object {

    fun setupShape(context: Context?): UIDrawableVector {
      return UIDrawableVector(context)
    }

    fun setupBorderDrawable(): BorderDrawable {
      return BorderDrawable()
    }
  }

}
