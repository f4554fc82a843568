/*
 * Shapes progress as sin(π·input): 0 at the start, 1 at halfway, and back to 0 at the end.
 */
package com.garlevan.imagestovideo.util.animation

import android.view.animation.Interpolator

import kotlin.math.PI
import kotlin.math.sin

class CustomInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = sin(mCycles * 2.0 * PI * input).toFloat()
    private val mCycles = 0.5f
}
