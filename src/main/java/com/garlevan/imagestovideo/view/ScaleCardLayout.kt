/*
 * CardView that forces its size to the aspectRatioWidth:aspectRatioHeight ratio, read from layout
 * attributes with 720:480 as the fallback. onMeasure fits the width first. When a bounded height
 * spec is too small, it shrinks the width instead so the ratio still holds.
 */
package com.garlevan.imagestovideo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import unnamed.StyleableIds

class ScaleCardLayout(context: Context, attributeSet: AttributeSet) : CardView(context, attributeSet) {

    var aspectRatioWidth = 720
    var aspectRatioHeight = 360

    init {
        loadAttributes(context, attributeSet)
    }

    private fun loadAttributes(context: Context, attributeSet: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attributeSet, StyleableIds.scaleCardLayoutAttrs)
        typedArray.run {
            try {
                aspectRatioWidth = getInt(1, 720)
                aspectRatioHeight = getInt(0, 480)
            } finally {
                recycle()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (aspectRatioHeight == aspectRatioWidth) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        }
        var finalWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        var finalHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        val proposedHeight = ((finalWidth * aspectRatioHeight) / aspectRatioWidth.toFloat()).toInt()
        // 720 px wide at 720:480 proposes a height of 480. Under a 400 px bound, the width becomes
        // 400 * 720 / 480 = 600 and the height stays 400. With an UNSPECIFIED height, the proposed
        // height is always used.
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED && proposedHeight > finalHeight) {
            finalWidth = ((finalHeight * aspectRatioWidth) / aspectRatioHeight.toFloat()).toInt()
        } else {
            finalHeight = proposedHeight
        }
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(finalWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(finalHeight, View.MeasureSpec.EXACTLY)
        )
    }
}
