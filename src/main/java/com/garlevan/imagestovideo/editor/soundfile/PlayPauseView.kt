/*
 * An ImageView whose icon follows isPlaying: setPlaying stores the flag and swaps the drawable,
 * and toggle flips the flag through that same path.
 */
package com.garlevan.imagestovideo.editor.soundfile

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.garlevan.imagestovideo.R

/**
 * The song editor's play button: shows pause while playing and play otherwise.
 */
class PlayPauseView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    var isPlaying = false
        private set

    init {
        // Sets the play icon from the start.
        setPlaying(false)
    }

    fun setPlaying(playing: Boolean) {
        isPlaying = playing
        setImageResource(if (playing) R.drawable.ic_pause else R.drawable.ic_play)
    }

    fun toggle() {
        setPlaying(!isPlaying)
    }
}
