/*
 * A RelativeLayout that keeps its height to width at a fixed proportion, read from attribute index
 * 0 or defaulting to the app canvas height divided by its width. onMeasure derives a height spec
 * from the offered width and a width spec from the offered height, then hands one derived spec
 * plus the other original spec to RelativeLayout.
 */
package com.garlevan.imagestovideo.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec.getMode
import android.view.View.MeasureSpec.getSize
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.RelativeLayout

import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp

import kotlin.math.ceil

class ProportionalRelativeLayout @SuppressLint("Recycle")
constructor(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    private val proportion: Float

    init {
        val attributes= context.obtainStyledAttributes(attrs, R.styleable.ProportionalRelativeLayout)
        proportion = attributes.getFloat(0, (VideoCreatorApp.getCanvasHeight().toFloat() / VideoCreatorApp.getCanvasWidth()))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightSize = getSize(heightMeasureSpec)
        val widthSize = getSize(widthMeasureSpec)

        // Height from width, rounded up: width 1080 with proportion 0.5625 gives ceil(607.5) =
        // 608.
        val newHeightMeasureSpec = makeMeasureSpec(ceil((widthSize*proportion).toDouble()).toInt(), getMode(heightMeasureSpec))

        // With no offered height, only the width-derived height spec is used.
        if(heightSize != 0){
            // Width from height, rounded up: height 608 / 0.5625 = 1080.9 gives 1081; the mode is
            // taken from the height spec.
            val newWidthMeasureSpec = makeMeasureSpec(ceil((heightSize/proportion).toDouble()).toInt(), getMode(heightMeasureSpec))
            // Compares the packed spec integers, whose high bits hold the mode, rather than the
            // sizes alone.
            if(heightMeasureSpec > newHeightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
                return
            }
            else {
                super.onMeasure(newWidthMeasureSpec, heightMeasureSpec)
                return;
            }
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }
}
