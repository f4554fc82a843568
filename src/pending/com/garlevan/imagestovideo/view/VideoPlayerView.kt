package com.garlevan.imagestovideo.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView

import com.garlevan.imagestovideo.R

import unnamed.BaseVideoPlayerView
import unnamed.TimeFormatter

class VideoPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : BaseVideoPlayerView(context, attrs, defStyleAttr) {
    private var videoContainer: View? = null
    private var timerContainer: LinearLayout? = null
    private var videoView: VideoView? = null
    private var currentTimeView: TextView? = null
    private var endTimeView: TextView? = null
    private var seekBar: SeekBar? = null
    private var playPauseView: ImageView? = null

    override fun updateCurrentTime(time: Int) {
        currentTimeView?.text = TimeFormatter.formatTime(time)
    }

    override fun updateEndTime(time: Int) {
        endTimeView?.text = TimeFormatter.formatTime(time)
    }

    /**
     * Progress is a percentage of the duration. For example, 30000 ms into a 120000 ms video gives
     * 25. The set is posted to the handler so it runs on the handler's thread without animation.
     */
    override fun updateSeekBar(time: Int) {
        // Skipping zero avoids division by zero when the duration is not yet known.
        if (time > 0 && videoDuration > 0) {
            val progress = time * 100 / videoDuration
            mHandler.post { seekBar?.setProgress(progress, false) }
        }
    }

    override fun getControlSeekBarView(): SeekBar? {
        return seekBar
    }

    override fun getCurrentTimeTextView(): TextView? {
        return currentTimeView
    }

    override fun getEndTimeTextView(): TextView? {
        return endTimeView
    }

    override fun getPlayPauseVideo(): View? {
        return playPauseView
    }

    override fun getVideoTimerContainer(): View? {
        return timerContainer
    }

    override fun getVideoView(): VideoView? {
        return videoView
    }

    override fun getVideoViewContainer(): View? {
        return videoContainer
    }

    /**
     * Inflates the layout into this view and caches its children; the getters above return null
     * until this has run.
     */
    override fun initViews() {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.video_player_layout, this, true)
        videoContainer = findViewById(R.id.video_container)
        timerContainer = findViewById(R.id.timer_container)
        videoView = findViewById(R.id.video_view)
        playPauseView = findViewById(R.id.play_pause_imageview)
        currentTimeView = findViewById(R.id.current_time_textview)
        endTimeView = findViewById(R.id.end_time_textview)
        seekBar = findViewById(R.id.sb_video_control)
    }
}
