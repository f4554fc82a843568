/*
 * Receives video progress updates as a time, a maximum and a float scale factor.
 */
package com.garlevan.imagestovideo.ui.listener

interface OnProgressVideoListener {
    fun updateProgress(
        time: Int,
        max: Int,
        scale: Float,
    )
}
