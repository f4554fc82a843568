/*
 * ImageView that sizes itself to a fixed width-to-height ratio. It fits the width first and
 * shrinks both sides when the height would overflow a bounded height spec. The ratio lives in the
 * companion object and is shared by every instance, so each inflation and each setRatio call
 * overwrites it for all of them.
 */
package com.garlevan.imagestovideo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import unnamed.Logger
import unnamed.StyleableIds

class PreviewImageView(context: Context, attrs: AttributeSet) :
                                                AppCompatImageView(context, attrs) {
	
	init {
		loadAttributes(context, attrs)
	}

	private fun loadAttributes(context: Context, attrs: AttributeSet) {
		val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.previewImageViewAttrs)

		typedArray.run {
			try {
				ratioWidth = getInt(1, 2)
				ratioHeight = getInt(0, 3)
			} finally {
				recycle()
			}
		}
	}
	
	fun setRatio(width : Int, height : Int) {
		ratioWidth = width
		ratioHeight = height
		// requestLayout re-runs onMeasure with the new ratio, and invalidateOutline refreshes the
		// outline for the new bounds.
		requestLayout()
		invalidate()
		invalidateOutline()
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

		// Get measured width and height
		val measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec)
		val measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec)
		
		// Calculate height if maintaining aspect ratio
		val newHeight = ((measuredWidth * ratioHeight) / ratioWidth.toFloat()).toInt()
		
		// Check that new height is not greater than bounds.
		// Recalculate new width to maintain aspect ratio if it is
		val finalWidth : Int
		val finalHeight : Int
		
		if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED &&
				newHeight > measuredHeight) {
			// Height-bound case: 300 px wide at 2:3 wants a height of 450. With a 400 px limit the
			// size becomes 266 x 400.
			finalWidth = ((measuredHeight * ratioWidth) / ratioHeight.toFloat()).toInt()
			finalHeight = measuredHeight
		} else {
			finalWidth = measuredWidth
			finalHeight = newHeight
		}
		
		Logger.verbose("PREVIEW_IMAGE_MEASURE", "Width: $finalWidth Height: $finalHeight")
		super.onMeasure(
				View.MeasureSpec.makeMeasureSpec(finalWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(finalHeight, View.MeasureSpec.EXACTLY)
		)
	}
	
	
	companion object {
		var ratioWidth = 2
			private set
		var ratioHeight = 3
			private set
	}
	
}
