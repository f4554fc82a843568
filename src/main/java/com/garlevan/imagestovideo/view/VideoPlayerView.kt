/*
 * A concrete BaseVideoPlayerView that gets its video, seek bar, time labels, play/pause control
 * and containers from R.layout.video_player_layout. initialize inflates that layout into this view
 * and fills the lateinit fields, which the base class reads through the overridden getters. The
 * overrides format times through VideoUtils and drive the seek bar as a percentage of
 * videoDuration, posted through mHandler.
 */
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
import unnamed.VideoUtils

class VideoPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : BaseVideoPlayerView(context, attrs, defStyleAttr) {
    private lateinit var videoContainer: View
    private lateinit var timerContainer: LinearLayout
    private lateinit var videoView: VideoView
    private lateinit var currentTimeView: TextView
    private lateinit var endTimeView: TextView
    private lateinit var seekBar: SeekBar
    private lateinit var playPauseView: ImageView

    override fun setCurrentTimeText(time: Int) {
        currentTimeView?.text = VideoUtils.formatTime(time)
    }

    override fun setEndTimeText(time: Int) {
        endTimeView?.text = VideoUtils.formatTime(time)
    }

    /**
     * The seek bar runs from 0 to 100. For example, time 30000 with videoDuration 120000 gives
     * 30000 * 100 / 120000 = 25. Integer division truncates the result, and a zero or negative
     * time or duration skips the update. The post makes setProgress run later on mHandler's
     * looper, and false means no animation.
     */
    override fun setSeekProgress(time: Int) {
        if (time > 0 && videoDuration > 0) {
            val progress = time * 100 / videoDuration
            mHandler.post { seekBar?.setProgress(progress, false) }
        }
    }

    override fun getControlSeekBarView(): SeekBar {
        return seekBar
    }

    override fun getCurrentTimeTextView(): TextView {
        return currentTimeView
    }

    override fun getEndTimeTextView(): TextView {
        return endTimeView
    }

    override fun getPlayPauseVideo(): View {
        return playPauseView
    }

    override fun getVideoTimerContainer(): View {
        return timerContainer
    }

    override fun getVideoView(): VideoView {
        return videoView
    }

    override fun getVideoViewContainer(): View {
        return videoContainer
    }

    /**
     * Inflates the layout into this view and caches its children; the getters above fail until
     * this has run.
     */
    override fun initialize() {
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
