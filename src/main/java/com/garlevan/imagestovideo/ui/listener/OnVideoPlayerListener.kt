/*
 * Callbacks for a video player becoming prepared, failing with two integer codes, or completing
 * playback.
 */
package com.garlevan.imagestovideo.ui.listener

interface OnVideoPlayerListener {
    fun onVideoPrepared()

    fun onErrorWhileViewingVideo(
        what: Int,
        extra: Int,
    )

    fun onVideoCompleted()
}
