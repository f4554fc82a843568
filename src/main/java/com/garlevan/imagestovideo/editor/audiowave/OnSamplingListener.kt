/*
 * Holds a single callback with no arguments that signals sampling has finished.
 */
package com.garlevan.imagestovideo.editor.audiowave

interface OnSamplingListener {
    /**
     * 音频提取完成
     */
    fun onComplete()
}
