/*
 * Reports a progress value when tracking starts, when it stops and whenever it changes.
 */
package com.garlevan.imagestovideo.editor.audiowave

interface OnProgressListener {
    fun onStartTracking(progress: Float)

    fun onStopTracking(progress: Float)

    fun onProgressChanged(progress: Float, byUser: Boolean)
}
