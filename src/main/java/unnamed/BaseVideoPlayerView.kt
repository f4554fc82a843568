/*
 * Wraps a VideoView with a play/pause overlay, timer texts and a seek bar, and leaves subclasses
 * to supply the views and draw time and progress. Construction asks the subclass for its views,
 * caches them, then wires touch, seek-bar and player callbacks. Starting playback polls until the
 * player reports playing. A main-looper handler then reads the position every 10 ms and passes it
 * to the progress listeners, which update the texts and seek bar until the end is reached. The
 * completed flag, videoDuration and the cached views are shared by these callbacks.
 */
package unnamed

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
import com.garlevan.imagestovideo.ui.listener.OnVideoPlayerListener
import java.io.File
import java.lang.ref.WeakReference

abstract class BaseVideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Main-thread handler used only to hide the timer container after a delay.
     */
    val mHandler: Handler
    /**
     * Receivers of position updates; index 0 is the one registered in setupListeners, which drives
     * the seek bar and the current-time text.
     */
    private val progressListeners: ArrayList<ProgressListener2>
    /**
     * Set when a progress tick reaches the duration, so the next play seeks back to 0 before
     * starting.
     */
    private var completed = false
    private var videoViewContainer: View? = null
    private var videoView: VideoView? = null
    private var playPauseView: View? = null
    private var timerContainer: View? = null
    private var currentTimeTextView: TextView? = null
    private var endTimeTextView: TextView? = null
    private var controlSeekBar: SeekBar? = null
    private var listener: OnVideoPlayerListener? = null
    /**
     * Runs the 10 ms progress loop under message code 1.
     */
    private val messageHandler: WeakHandler
    /**
     * Duration in milliseconds, read from the VideoView once prepared; 0 until then.
     */
    var videoDuration = 0
        private set
    /**
     * Byte length of the first set file that reported a nonzero length.
     */
    var videoSize: Long = 0
        private set

    abstract fun initialize()
    abstract fun getVideoViewContainer(): View
    abstract fun getVideoView(): VideoView
    abstract fun getPlayPauseVideo(): View
    abstract fun getVideoTimerContainer(): View
    abstract fun getCurrentTimeTextView(): TextView
    abstract fun getEndTimeTextView(): TextView
    abstract fun getControlSeekBarView(): SeekBar
    abstract fun setCurrentTimeText(currentTime: Int)
    abstract fun setEndTimeText(endTime: Int)
    abstract fun setSeekProgress(progress: Int)
    init {
        mHandler = Handler(Looper.getMainLooper())
        progressListeners = ArrayList()
        messageHandler = WeakHandler(this)
        // Order matters: the subclass initializes first so its views exist to be fetched, and
        // listeners are attached only after the views are cached.
        initialize()
        bindViews()
        setupListeners()
    }

    private fun onVideoPrepared(mp: MediaPlayer) {
        // Adjust the size of the video
        // so it fits on the screen
        val videoWidth = mp.videoWidth
        val videoHeight = mp.videoHeight
        // Example: a 1920x1080 video gives 1.778; in a 1080x1920 container (0.5625) the video is
        // relatively wider, so it gets width 1080 and height 1080 / 1.778, about 607.
        val videoProportion = videoWidth.toFloat() / videoHeight.toFloat()
        Logger.verbose("VIDEO_PROPORTION", videoProportion.toString())
        val screenWidth = videoViewContainer!!.width
        val screenHeight = videoViewContainer!!.height
        val screenProportion = screenWidth.toFloat() / screenHeight.toFloat()
        Logger.verbose("SCREEN_PROPORTION", screenProportion.toString())
        Logger.verbose("SCREEN_HEIGHT", screenWidth.toString())
        val lp = videoView!!.layoutParams
        // Fits the video inside the container at its own aspect ratio: the relatively wider side
        // is pinned to the container and the other side is scaled.
        if (videoProportion > screenProportion) {
            lp.width = screenWidth
            lp.height = (screenWidth.toFloat() / videoProportion).toInt()
        } else {
            lp.width = (videoProportion * screenHeight.toFloat()).toInt()
            lp.height = screenHeight
        }
        videoView?.layoutParams = lp
        videoDuration = videoView!!.duration
        // Puts the UI at 0 and shows the end time now that the duration is known.
        resetProgress()
        if (listener != null) listener!!.onVideoPrepared()
    }

    fun pauseIfPlaying() {
        if (videoView != null && videoView!!.isPlaying) {
            pausePlayback()
        }
    }

    fun pausePlayback() {
        if (videoView != null) {
            playPauseView?.visibility = VISIBLE
            timerContainer?.visibility = VISIBLE
            videoView?.pause()
        }
    }

    fun togglePlayback() {
        togglePlayPause()
    }

    private fun resetProgress() {
        if (videoView != null) {
            setSeekProgress(0)
            setCurrentTimeText(0)
            setEndTimeText(videoDuration)
            videoView?.seekTo(0)
        }
    }

    private fun applySeekProgress(time: Int) {
        if (videoView != null) {
            // A tick at or past the duration ends playback: the loop stops, and the completed flag
            // makes the next play restart from 0.
            if (time < videoDuration) {
                setCurrentTimeText(time)
                setSeekProgress(time)
            } else {
                completed = true
                pausePlayback()
                messageHandler.removeMessages(1)
            }
        }
    }

    private fun setupListeners() {
        progressListeners.add(object : ProgressListener2 {
            override fun onProgress(current: Int, total: Int, percentage: Float) {
                applySeekProgress(current)
            }
        })
        val tapListener: GestureDetector.OnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                togglePlayPause()
                return true
            }
        }
        val detector = GestureDetector(context, tapListener)
        // Returning true consumes every touch so the detector sees whole gestures; a confirmed
        // single tap toggles playback.
        videoView?.setOnTouchListener { v, event ->
            detector.onTouchEvent(event)
            true
        }
        videoView?.setOnErrorListener { mp, what, extra ->
            if (listener != null) listener!!.onErrorWhileViewingVideo(what, extra)
            // Returning false leaves the error unhandled, so the VideoView's own error handling
            // still runs.
            false
        }
        controlSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // calculate the new video time
                    val newSeekTime = progress * videoDuration / 100

                    // seek the time
                    completed = false
                    setCurrentTime(newSeekTime)
                    setCurrentTimeText(newSeekTime)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Pauses while dragging; togglePlayback on release then starts playback, whether
                // or not it was playing before the drag.
                pausePlayback()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                togglePlayback()
                Logger.verbose("STOP_TRACK_TOUCH", seekBar?.progress.toString())
            }
        })
        videoView?.setOnPreparedListener { mp -> onVideoPrepared(mp) }
        videoView?.setOnCompletionListener { mp -> resetPlayback() }
    }

    fun setListener(listener: OnVideoPlayerListener) {
        this.listener = listener
    }

    fun setVideoPath(path: String?) {
        // Make sure the video view is not null
        if (videoView != null) {
            updateFileSize(path)
            videoView?.setVideoPath(path.toString())
            videoView?.requestFocus()
        }
    }

    fun setVideoURI(uri: Uri?) {
        if (videoView != null) {
            // The size is taken from the URI's path component, treated as a local file path.
            updateFileSize(uri!!.path)
            videoView?.setVideoURI(uri)
            videoView?.requestFocus()
        }
    }

    private fun bindViews() {
        videoViewContainer = getVideoViewContainer()
        videoView = getVideoView()
        playPauseView = getPlayPauseVideo()
        timerContainer = getVideoTimerContainer()
        currentTimeTextView = getCurrentTimeTextView()
        endTimeTextView = getEndTimeTextView()
        controlSeekBar = getControlSeekBarView()
    }

    private fun dispatchProgress(dispatchAll: Boolean) {
        if (videoView != null) {
            // Avoids a division by zero before the player is prepared.
            if (videoDuration == 0) return
            val position = videoView!!.currentPosition
            if (dispatchAll) {
                // Example: position 30000 of 120000 ms gives 25.0 percent.
                for (vpl in progressListeners) vpl.onProgress(position, videoDuration, 100.0f * position / videoDuration.toFloat())
            } else {
                // Only the first listener, the seek-bar updater, receives this update.
                val vpl = progressListeners[0]
                vpl.onProgress(position, videoDuration, 100.0f * position / videoDuration.toFloat())
            }
        }
    }

    private fun togglePlayPause() {
        if (videoView == null) return
        if (videoView!!.isPlaying) {
            // remove all messages
            messageHandler.removeMessages(1)

            // show the layout controls
            pausePlayback()
        } else {
            if (completed) {
                completed = false
                videoView?.seekTo(0)
            }
            videoView?.start()
            playPauseView?.visibility = GONE
            // Hides the timer overlay 3 seconds after playback starts.
            mHandler.postDelayed({ timerContainer?.visibility = GONE }, 3000)
            // start() may not report playing at once, so this polls every 10 ms and starts the
            // progress loop only once isPlaying is true.
            messageHandler.post(object : Runnable {
                override fun run() {
                    if (!videoView!!.isPlaying) {
                        messageHandler.postDelayed(this, 10)
                        return
                    }
                    messageHandler.removeCallbacks(this)
                    messageHandler.sendEmptyMessage(1)
                }
            })
        }
    }

    private fun updateFileSize(path: String?) {
        // Measured once: later calls keep the first nonzero size, while a missing file reads as 0
        // and is measured again on the next call.
        if (videoSize == 0L) {
            videoSize = File(path.toString()).length()
        }
    }

    private fun resetPlayback() {
        if (videoView != null) {
            // On completion, returns to 0 and shows the play overlay before notifying the
            // listener.
            videoView?.seekTo(0)
            setCurrentTimeText(0)
            setSeekProgress(0)
            playPauseView?.visibility = VISIBLE
            if (listener != null) listener!!.onVideoCompleted()
        }
    }

    private fun setCurrentTime(time: Int) {
        videoView?.seekTo(time)
    }

    companion object

    private class WeakHandler(view: BaseVideoPlayerView) : Handler(Looper.getMainLooper()) {
        private val viewRef: WeakReference<BaseVideoPlayerView>
        /**
         * Holds the view weakly so queued messages do not keep a detached view reachable; once it
         * is collected, messages are ignored.
         */
        override fun handleMessage(msg: Message) {
            val mPlayer = viewRef.get() ?: return
            if (msg.what == 1) {
                if (mPlayer.videoView == null) return
                mPlayer.dispatchProgress(true)
                // Reschedules itself only while playing, so the loop ends on its own after a
                // pause.
                if (mPlayer.videoView!!.isPlaying) sendEmptyMessageDelayed(1, 10)
            }
        }

        init {
            viewRef = WeakReference(view)
        }
    }
}
