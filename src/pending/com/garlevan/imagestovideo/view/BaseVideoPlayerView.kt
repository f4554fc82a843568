/*
 * Base FrameLayout for a video player whose subclass supplies the VideoView, play/pause overlay,
 * timer container, time labels and seek bar, and draws times and progress through the
 * onVideoPlaying callbacks. The constructor fetches those views and then wires touch, error,
 * prepare, completion and seek-bar listeners. A single tap toggles playback; while playing, a
 * main-looper handler polls the position every 10 ms and feeds it to the progress listeners.
 * Preparation fits the video to its container and records the duration used to map seek-bar
 * percentages to milliseconds.
 */
package com.garlevan.imagestovideo.view

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView

import com.garlevan.imagestovideo.ui.listener.OnProgressVideoListener
import com.garlevan.imagestovideo.ui.listener.OnVideoPlayerListener
import com.garlevan.imagestovideo.util.LogDebug

import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList

abstract class BaseVideoPlayerView : FrameLayout {

    private val mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Byte length of the first path set; it stays 0 until a file of nonzero length is measured,
     * and after that it is never replaced.
     */
    private var originalVideoSize: Long = 0

    private var videoView: VideoView? = null
    private var playPauseVideoView: View? = null
    private var videoViewContainer: View? = null
    private var timerContainer: View? = null
    private var currentTimeTextView: TextView? = null
    private var endTimeTextView: TextView? = null
    private var sbVideoControl: SeekBar? = null
    private var videoPlayerListener: OnVideoPlayerListener? = null

    /**
     * Index 0 is the internal listener added in addListeners, the only one
     * notifyProgressUpdate(false) reads.
     */
    private var progressListener = ArrayList<OnProgressVideoListener>()

    private val messageHandlerThread = MessageHandlerThread(this)

    /**
     * Set when polling reaches the end, so the next play starts from 0; a user seek clears it.
     */
    private var resetSeekBar: Boolean = false
    /**
     * Milliseconds, read from the VideoView once prepared; while it is 0, notifyProgressUpdate
     * does nothing.
     */
    private var videoDuration: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * initRootViews must build the subclass views before addViews reads them, and addListeners
     * uses the fields addViews fills.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initRootViews()
        addViews()
        addListeners()
    }

    abstract fun initRootViews()
    abstract fun getVideoViewContainer(): View
    abstract fun getVideoView(): VideoView
    abstract fun getPlayPauseVideo(): View
    abstract fun getVideoTimerContainer(): View
    abstract fun getCurrentTimeTextView(): TextView
    abstract fun getEndTimeTextView(): TextView
    abstract fun getControlSeekBarView(): SeekBar

    abstract fun onVideoPlayingCurrentTime(time: Int)
    abstract fun onVideoPlayingEndTime(endTime: Int)
    abstract fun onVideoPlayingSeekBarProgress(progress: Int)

    /**
     * Each listener gets position, duration and percent, e.g. 1500 ms of 6000 ms gives 25.0.
     */
    private fun notifyProgressUpdate(all: Boolean) {
        if (videoView == null) return
        if (videoDuration == 0) return
        val position = videoView?.currentPosition
        position?.let { pos ->
            if (all) {
                for (listener in progressListener) {
                    listener.updateProgress(pos, videoDuration, pos * 100f / videoDuration)
                }
            } else {
                progressListener[0].updateProgress(pos, videoDuration, pos * 100f / videoDuration)
            }
        }
    }

    /**
     * Rewinds and resets the labels and seek bar to 0, shows the play button, then tells the
     * outside listener.
     */
    private fun onVideoCompleted() {
        videoView?.let {
            it.seekTo(0)
            onVideoPlayingCurrentTime(0)
            onVideoPlayingSeekBarProgress(0)
            playPauseVideoView?.visibility = View.VISIBLE

            videoPlayerListener?.let { listener ->
                videoView?.let {
                    listener.onVideoCompleted()
                }
            }
        }
    }

    /**
     * Pausing cancels queued progress messages. Starting rewinds first if the end was reached,
     * hides the button and, after 3 s, the timer, then polls every 10 ms until the VideoView
     * reports playing and only then starts the SHOW_PROGRESS loop.
     */
    private fun onClickVideoPlayPause() {
        videoView ?: return
        if (videoView?.isPlaying!!) {
            messageHandlerThread.removeMessages(SHOW_PROGRESS)
            pauseVideo()
        } else {
            if (resetSeekBar) {
                resetSeekBar = false
                videoView?.seekTo(0)
            }
            videoView?.start()
            playPauseVideoView?.visibility = View.GONE
            mHandler.postDelayed({ timerContainer?.visibility = View.GONE }, 3000)
            messageHandlerThread.post(object : Runnable {
                override fun run() {
                    if (videoView!!.isPlaying) {
                        messageHandlerThread.removeCallbacks(this)
                        messageHandlerThread.sendEmptyMessage(SHOW_PROGRESS)
                    } else {
                        messageHandlerThread.postDelayed(this, 10)
                    }
                }
            })
        }
    }

    private fun setSeekBarDuration() {
        if (videoView == null) return
        onVideoPlayingSeekBarProgress(0)
        onVideoPlayingCurrentTime(0)
        onVideoPlayingEndTime(videoDuration)
        videoView?.seekTo(0)
    }

    /**
     * Reached every 10 ms through the internal listener; at or past videoDuration it stops the
     * loop and marks a rewind for the next play instead of updating the labels.
     */
    private fun updateVideoProgress(currentPosition: Int) {
        if (videoView == null) return
        if (currentPosition >= videoDuration) {
            resetSeekBar = true
            pauseVideo()
            messageHandlerThread.removeMessages(SHOW_PROGRESS)
        } else {
            onVideoPlayingCurrentTime(currentPosition)
            onVideoPlayingSeekBarProgress(currentPosition)
        }
    }

    private fun onVideoPrepared(mp: MediaPlayer) {

        // Keeps aspect ratio: a 1920x1080 video (1.78) in a 1080x1920 container (0.56) is wider,
        // so width becomes 1080 and height 1080 / 1.78 = 607. Otherwise the width is scaled to
        // proportion times container height.
        val videoProportion = mp.videoWidth / mp.videoHeight.toFloat()
        LogDebug.d("VIDEO_PROPORTION", videoProportion.toString())
        val screenWidth = videoViewContainer!!.width
        val screenHeight = videoViewContainer!!.height
        val screenProportion = screenWidth / screenHeight.toFloat()
        LogDebug.d("SCREEN_PROPORTION", screenProportion.toString())
        LogDebug.d("SCREEN_HEIGHT", screenWidth.toString())

        val lp = videoView!!.layoutParams
        if (videoProportion > screenProportion) {
            lp.width = screenWidth
            lp.height = (screenWidth.toFloat() / videoProportion).toInt()
        } else {
            lp.width = (videoProportion * screenHeight.toFloat()).toInt()
        }

        videoView?.layoutParams = lp
        videoDuration = videoView!!.duration
        // Reports the new duration to the subclass and rewinds to 0.
        setSeekBarDuration()

        videoPlayerListener?.let {
            videoView?.let {
                videoPlayerListener?.onVideoPrepared()
            }
        }

    }

    private fun addListeners() {
        progressListener.add(object : OnProgressVideoListener {
            override fun updateProgress(time: Int, max: Int, scale: Float) {
                updateVideoProgress(time)
            }
        })

        val detector = GestureDetector(context,
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                        onClickVideoPlayPause()
                        return true
                    }
                })
        // Returning true consumes every touch, leaving the detector to decide; only a confirmed
        // single tap toggles playback.
        videoView?.setOnTouchListener { _, event ->
            detector.onTouchEvent(event)
            true
        }

        videoView?.setOnErrorListener { _, what, extra ->
            videoPlayerListener?.let {
                videoPlayerListener?.onErrorWhileViewingVideo(what, extra)
            }
            // Returning false lets VideoView go on with its default error handling after the
            // listener is told.
            false
        }

        videoView?.setOnPreparedListener { mediaPlayer ->
            onVideoPrepared(mediaPlayer)
        }

        videoView?.setOnCompletionListener {
            onVideoCompleted()
        }

        sbVideoControl?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Progress is taken as a percent of videoDuration: 25 on a 6000 ms video seeks
                    // to 1500 ms.
                    val seekTime = progress * videoDuration / 100
                    resetSeekBar = false
                    setCurrentTime(seekTime)
                    onVideoPlayingCurrentTime(seekTime)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Dragging pauses and releasing goes through the tap toggle, which then resumes
                // because the video is paused.
                pauseVideo()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                playVideo()
                LogDebug.d("STOP_TRACK_TOUCH", seekBar?.progress.toString())
            }

        })
    }

    fun start() {
        if (videoView == null) return
        playVideo()
    }

    fun stop() {
        videoView ?: return
        videoView?.stopPlayback()

        setSeekBarDuration()
    }

    fun pause() {
        videoView?.let {
            if (videoView!!.isPlaying) {
                pauseVideo()
            }
        }
    }

    fun setVideoPath(videoPath: String?) {
        if (videoView == null) return
        // The size is measured from the path before the VideoView loads it.
        onGotVideoSize(videoPath)
        videoView?.setVideoPath(videoPath.toString())
        videoView?.requestFocus()
    }

    fun setVideoURI(uri: Uri?) {
        if (videoView == null) return
        // The URI's path component is measured as a local file.
        onGotVideoSize(uri!!.path)
        videoView?.setVideoURI(uri)
        videoView?.requestFocus()
    }

    private fun onGotVideoSize(videoPath: String?) {
        if (originalVideoSize == 0L) {
            val file = File(videoPath.toString())
            originalVideoSize = file.length()
        }
    }

    fun getVideoSize(): Long {
        return originalVideoSize
    }


    private fun addViews() {
        videoViewContainer = getVideoViewContainer()
        videoView = getVideoView()
        playPauseVideoView = getPlayPauseVideo()
        timerContainer = getVideoTimerContainer()
        currentTimeTextView = getCurrentTimeTextView()
        endTimeTextView = getEndTimeTextView()
        sbVideoControl = getControlSeekBarView()
    }

    private fun playVideo() {
        // Uses the tap toggle, so calling it while playing pauses instead.
        onClickVideoPlayPause()
    }

    /**
     * The progress loop ends by itself at its next message, since it reschedules only while
     * playing.
     */
    private fun pauseVideo() {
        videoView?.let {
            playPauseVideoView?.visibility = View.VISIBLE
            timerContainer?.visibility = View.VISIBLE
            videoView?.pause()
        }
    }

    private fun setCurrentTime(seekTime: Int) {
        videoView?.let {
            videoView?.seekTo(seekTime)
        }
    }

    fun addOnVideoPlayerListener(listener: OnVideoPlayerListener) {
        this.videoPlayerListener = listener
    }

    fun getVideoDuration(): Int {
        return videoDuration
    }

    fun getMHandler(): Handler {
        return mHandler
    }

    /**
     * Runs on the main looper; the view is held weakly so queued messages do not keep it alive,
     * and SHOW_PROGRESS is re-sent every 10 ms only while the video plays.
     */
    class MessageHandlerThread(view: BaseVideoPlayerView) : Handler(Looper.getMainLooper()) {
        private val mView: WeakReference<BaseVideoPlayerView> = WeakReference(view)

        override fun handleMessage(msg: Message) {
            val view = mView.get()
            if (msg.what == SHOW_PROGRESS) {
                if (view!!.videoView == null) return
                view.notifyProgressUpdate(true)
                val updateTime = 10L
                if (view.videoView!!.isPlaying) {
                    sendEmptyMessageDelayed(
                            SHOW_PROGRESS,
                            updateTime
                    )
                }
            }
        }

    }

    companion object {
        private const val SHOW_PROGRESS = 1
    }

}
