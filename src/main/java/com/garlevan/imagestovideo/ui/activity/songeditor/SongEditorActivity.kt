/*
 * Lets the user trim an audio file and save the selected range as a new song. loadAudio starts two
 * background threads: one prepares a MediaPlayer, and one decodes the file through VideoEncoder
 * for the WaveformView. Marker, touch, fling, zoom and click callbacks only change the shared
 * fields startFrame, endFrame, scrollOffset, targetOffset and flingVelocity. Each of them ends in
 * updateLayout, which eases the scroll, follows playback and places the markers, while
 * positionUpdater relabels the times every 100 ms. Saving writes the range to a temp MP3 (WAV as
 * fallback) in a BackgroundTask. addSongToLibrary then selects the song on the app instance,
 * indexes it in the media store and finishes after a full-screen ad.
 */
package com.garlevan.imagestovideo.ui.activity.songeditor

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.ContentUris
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.Keep
import androidx.core.net.toUri
import androidx.core.view.doOnLayout

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.editor.soundfile.MarkerView
import com.garlevan.imagestovideo.editor.soundfile.PlayPauseView
import com.garlevan.imagestovideo.editor.soundfile.WaveformView
import com.garlevan.imagestovideo.ui.listener.OnDialogClickListener
import com.garlevan.imagestovideo.ui.model.MusicData
import com.garlevan.imagestovideo.util.Constants
import com.garlevan.imagestovideo.util.MediaStoreHelper
import com.garlevan.imagestovideo.util.Utils
import com.garlevan.imagestovideo.view.CenteredToolbar
import com.garlevan.imagestovideo.view.TappableButton

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter

import unnamed.AdListenerBase
import unnamed.AdManager
import unnamed.AnimationLauncher
import unnamed.AppConfig
import unnamed.BackgroundTask
import unnamed.BannerAdListener
import unnamed.BaseActivity2
import unnamed.DialogBuilder
import unnamed.FileUtils
import unnamed.LoadingDialog
import unnamed.Logger
import unnamed.PackageChecker
import unnamed.PlaybackSettings
import unnamed.ResourceHelper
import unnamed.VideoEncoder
import unnamed.VideoUtils

/**
 * Acts as its own marker, waveform and click listener; setupListeners registers this object with
 * each view, so every user action reaches one of the override methods below.
 */
class SongEditorActivity() : BaseActivity2(), MarkerView.Listener, WaveformView.WaveformListener,
    View.OnClickListener {
    /**
     * scrollOffset captured at waveform touch-down; onWaveformTouchMove adds the finger's travel
     * to it.
     */
    private var dragStartOffset = 0
    /**
     * Refreshed on each waveform draw; half of it is subtracted wherever a position is to be
     * centred on screen.
     */
    private var waveformWidth = 0
    /**
     * Current horizontal scroll in waveform position units; updateLayout moves it step by step
     * towards targetOffset or along a fling.
     */
    private var scrollOffset = 0
    private var targetOffset = 0
    private var durationSeconds = 0
    /**
     * Set while a marker is moved by key or drag; onWaveformDraw then does not keep easing towards
     * targetOffset.
     */
    private var isDraggingMarker = false
    /**
     * Selection ends captured in onMarkerTouchStart; onMarkerTouchMove adds the finger's travel to
     * these, not to the live values.
     */
    private var dragStartStart = 0
    private var dragStartEnd = 0
    /**
     * Decays by 80 on every updateLayout pass and is zeroed by a new touch or by hitting either
     * scroll edge.
     */
    private var flingVelocity = 0
    private var soundFile: VideoEncoder? = null
    private var density = 0f
    /**
     * A touch released within 300 ms of this time counts as a tap in onWaveformTouchEnd.
     */
    private var touchDownTime: Long = 0
    /**
     * Selection ends in waveform positions; -1 until a file is loaded, and onSelectionChanged does
     * nothing while both are still -1.
     */
    private var startFrame = -1
    private var endFrame = -1
    /**
     * Set to 13 dp in initViews and subtracted from or added to the marker x positions in
     * updateLayout.
     */
    private var startMarkerOffset = 0
    private var endMarkerOffset = 0
    /**
     * Upper bound used by clampPos and the scroll limits; 0 until the waveform has a sound file.
     */
    private var totalFrames = 0
    /**
     * Mirrors the marker alpha so updateLayout posts a show or hides a marker only when the state
     * changes.
     */
    private var startMarkerVisible = false
    private var endMarkerVisible = false
    private var audioPath: String? = null
    private var audioTitle: String? = null
    private var albumArtUri: String? = null
    private var audioFile: File? = null
    private var tempFile: File? = null
    /**
     * Time of the last progress update shown; the load listener redraws the dialog only when more
     * than 100 ms have passed.
     */
    private var lastUpdateMs: Long = 0
    private var mediaPlayer: MediaPlayer? = null
    private var isPlaying = false
    /**
     * Returned by the load progress listener and checked after decoding; cancelling the dialog
     * sets it to false.
     */
    private var isLoading = false
    /**
     * Last labels written by positionUpdater; -1 forces the next tick to rewrite both.
     */
    private var lastStartShown = 0
    private var lastEndShown = 0
    /**
     * True when updateLayout had to pin the scroll to the waveform's right limit; it stops
     * onWaveformDraw from easing further.
     */
    private var clampedRight = false
    /**
     * 12 dp, added to both marker margins so they line up with the waveform's side margin.
     */
    private var markerPadding = 0
    /**
     * Play range and the player's base position; the player may hold only the range from
     * playStartPixel, so its position plus playOffset gives the position in the whole file.
     */
    private var playStartPixel = 0
    private var playEndPixel = 0
    private var playOffset = 0
    /**
     * While true, clampOffset ignores new targets and updateLayout neither eases nor flings, so
     * the finger alone drives the scroll.
     */
    protected var isTouching = false
    protected var downX = 0f
    private var loadingDialog: LoadingDialog? = null
    private val toolbar by lazy {
        findViewById<CenteredToolbar>(R.id.toolbar)
    }

    /**
     * Requires audioPath to be set. Non-audio files end in a dialog that finishes the activity.
     * Otherwise a progress dialog is shown and two independent threads start, and the load ends
     * only when the decode thread posts resetEditor.
     */
    private fun loadAudio() {
        audioFile = File(audioPath!!)
        Logger.verbose("FILE_FOUND", audioFile!!.exists().toString())
        if (!FileUtils.isAudioFile(audioFile!!.absolutePath)) {
            runOnUiThread {
                showUnsupportedFormat()
            }
            return
        }
        // Seeds the 100 ms throttle so the first update comes at least 100 ms after loading
        // starts.
        lastUpdateMs = System.currentTimeMillis()
        isLoading = true
        loadingDialog = LoadingDialog.create(
            asActivity(),
            getString(R.string.loading_label),
            false
        ).build()
        loadingDialog?.setStrokeWidth(15f)
        // Cancelling does not stop the threads; the decode thread checks isLoading after create
        // returns and then skips resetEditor.
        loadingDialog?.setOnCancelListener {
            isLoading = false
        }
        // Whatever closes the dialog, the markers become visible through this listener.
        loadingDialog?.setOnDismissListener {
            scrollOffsetVisibility()
        }
        loadingDialog?.show()
        // Receives the fraction decoded so far, e.g. 0.42 shows as 42 %. It updates the dialog at
        // most once per 100 ms and returns isLoading, so a cancel is reported back to
        // VideoEncoder.create.
        val loadProgressListener = VideoEncoder.ProgressListener { fractionComplete ->
            val now = System.currentTimeMillis()
            if (now - lastUpdateMs > 100) {
                val percent = (fractionComplete * 100).toInt()
                loadingDialog?.setProgress(percent)
                lastUpdateMs = now
            }
            isLoading
        }
        // Prepare the player for the picked file
        Thread {
            try {
                // The screen reads the player only once it is prepared
                val player = MediaPlayer()
                player.setDataSource(audioFile?.absolutePath)
                player.setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
                )
                player.prepare()
                mediaPlayer = player
            } catch (ex: Exception) {
                // The first attempt failed, so the error dialog is shown and the file is retried
                // through a FileInputStream descriptor; if that also throws an IOException,
                // mediaPlayer stays null and playFrom returns at once.
                runOnUiThread {
                    showLoadError()
                }
                try {
                    val f = File(audioFile!!.absolutePath)
                    val inp = FileInputStream(f)
                    val player = MediaPlayer()
                    player.setDataSource(inp.fd)
                    player.setAudioAttributes(
                        AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
                    )
                    player.prepare()
                    mediaPlayer = player
                } catch (e1: IOException) {
                    e1.printStackTrace()
                }
            }
        }.start()
        // Decode the file for the waveform
        Thread {
            try {
                // Decodes the whole file on this thread; the listener above reports its progress.
                soundFile = VideoEncoder.create(audioFile!!.absolutePath, loadProgressListener)
            } catch (ignored: Exception) {
                // A throwing decode only closes the dialog, leaving the editor without a waveform
                // and with no error shown.
                loadingDialog?.dismiss()
                return@Thread
            }
            if (!isLoading) {
                return@Thread
            }
            // Waveform and dialog work must run on the main thread, so the result is posted to the
            // shared handler.
            handler.post(Runnable {
                if (soundFile != null) {
                    // The waveform's zoom levels are sized to its width: it must be laid out first
                    waveform!!.doOnLayout { resetEditor() }
                } else {
                    // create returned null: the dialog is closed and the user may pick another
                    // file.
                    loadingDialog?.dismiss()
                    val builder = DialogBuilder(
                        asActivity()
                    )
                    builder.setTitle(ResourceHelper.getString2(asActivity(), R.string.error_label))
                    builder.setMessage(ResourceHelper.getString2(asActivity(), R.string.error_while_loading_song_msg))
                    builder.setPositiveText(ResourceHelper.getString2(asActivity(), R.string.yes_label))
                    builder.setListener(object : OnDialogClickListener {
                        override fun onPositiveClick(dialog: DialogInterface?) {
                            pickAudio()
                        }
                    })
                    builder.loadFromArguments()
                    builder.show()
                }
            })
        }.start()
    }

    /**
     * Called from the loading dialog's dismiss listener once loading has ended.
     */
    private fun scrollOffsetVisibility() {
        Logger.info(TAG, "loadFromFile: setOnDismissListener ")
        endMarker!!.visibility = View.VISIBLE
        startMarker!!.visibility = View.VISIBLE
    }

    /**
     * Not cancelable, and its only button finishes the activity, so an unsupported file always
     * leaves the editor.
     */
    private fun showUnsupportedFormat() {
        val builder = DialogBuilder(this)
        builder.setMessage(ResourceHelper.getString2(builder.getContext(), R.string.unsupported_format_msg))
        builder.setPositiveText(ResourceHelper.getString2(builder.getContext(), R.string.ok_label))
        builder.setListener(object : OnDialogClickListener {
            override fun onPositiveClick(dialog: DialogInterface?) {
                finish()
            }
        })
        builder.setCancelable(false)
        builder.loadFromArguments()
        builder.show()
    }

    /**
     * Shown when the path-based MediaPlayer setup fails; its positive button opens the audio
     * picker.
     */
    private fun showLoadError() {
        val builder = DialogBuilder(
            asActivity()
        )
        builder.setTitle(ResourceHelper.getString2(asActivity(), R.string.error_label))
        builder.setMessage(ResourceHelper.getString2(asActivity(), R.string.song_name_special_characters_msg))
        builder.setPositiveText(ResourceHelper.getString2(asActivity(), R.string.yes_label))
        builder.setListener(object : OnDialogClickListener {
            override fun onPositiveClick(dialog: DialogInterface?) {
                pickAudio()
            }
        })
        builder.loadFromArguments()
        builder.show()
    }

    /**
     * Sets only targetOffset to centre the focused marker, then calls updateLayout after 100 ms so
     * the scroll starts easing towards it.
     */
    override fun onMarkerFocus(marker: MarkerView) {
        isDraggingMarker = false
        if (marker == startMarker) {
            centerOnStart()
        } else {
            centerOnEnd()
        }
        handler.postDelayed(Runnable {
            updateLayout()
        }, 100)
    }

    /**
     * Keeps updateLayout stepping while a scroll is still easing (unless a marker is being moved
     * or the view is pinned right), while playing, or while a fling is decaying. updateLayout
     * invalidates the waveform, so each such pass asks for another draw.
     */
    override fun onWaveformDraw() {
        if (waveform != null) {
            waveformWidth = waveform!!.measuredWidth
        }
        if (targetOffset != scrollOffset && !isDraggingMarker && !clampedRight) updateLayout() else if (isPlaying) {
            updateLayout()
        } else if (flingVelocity != 0) {
            updateLayout()
        }
    }

    override fun onMarkerDraw() {}
    /**
     * Reads the screen density for the 13 dp marker offsets, resets the label cache and shows both
     * markers. The waveform gets the sound file only if one is already decoded and not yet
     * attached.
     */
    private fun initViews() {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        density = metrics.density
        startMarkerOffset = (13 * density).toInt()
        endMarkerOffset = (13 * density).toInt()
        refreshPlayButton()
        totalFrames = 0
        lastStartShown = -1
        lastEndShown = -1
        if (soundFile != null && !waveform!!.hasSoundFile()) {
            waveform!!.setSoundFile(soundFile)
            waveform!!.setTextScale(density)
            totalFrames = waveform!!.frameCount()
        }
        startMarker!!.alpha = 1f
        startMarker!!.isFocusable = true
        startMarker!!.isFocusableInTouchMode = true
        startMarkerVisible = true
        endMarker!!.alpha = 1f
        endMarker!!.isFocusable = true
        endMarker!!.isFocusableInTouchMode = true
        endMarkerVisible = true
        try {
            // A repeat count of -1 is the animator framework's infinite value, so the bounce never
            // ends.
            YoYo.with(Techniques.Bounce)
                .duration(700)
                .repeat(-1)
                .playOn(adView)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        updateLayout()
    }

    /**
     * When the waveform reports it cannot zoom out, it gets 12 dp side and 20 dp bottom margins
     * first. After zooming, selection, size and scroll are read back from the view, because zoom
     * changes the position scale, and targetOffset is synced so no ease starts.
     */
    override fun onZoomOut() {
        if (!waveform!!.canZoomOut()) {
            markerPadding = Utils.dp(this, 12f)
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(
                Utils.dp(
                    asActivity(),
                    12f
                ), 0, Utils.dp(
                    asActivity(),
                    12f
                ), Utils.dp(
                    asActivity(),
                    20f
                )
            )
            waveform!!.layoutParams = layoutParams
        }
        waveform!!.zoomOut()
        startFrame = waveform!!.start
        endFrame = waveform!!.end
        totalFrames = waveform!!.frameCount()
        scrollOffset = waveform!!.offset
        targetOffset = scrollOffset
        updateLayout()
    }

    /**
     * Always the same name in the audio directory, e.g. ".mp3" gives temp.mp3; an earlier temp
     * file is deleted first.
     */
    private fun tempFilePath(extension: String): String {
        val f = File(FileUtils.audioDir(), "temp$extension")
        if (f.exists()) f.delete()
        return f.absolutePath
    }

    /**
     * A release within 300 ms is a tap at downX + scrollOffset. While playing, a tap inside the
     * play range seeks there, with playOffset subtracted because the player may hold only the
     * range. A tap elsewhere stops playback. When stopped, the tap starts playback from that
     * point.
     */
    override fun onWaveformTouchEnd() {
        isTouching = false
        targetOffset = scrollOffset
        if (System.currentTimeMillis() - touchDownTime < 300) {
            if (isPlaying) {
                val seekMs = waveform!!.millisToPixels((downX + scrollOffset).toInt())
                if (seekMs < playEndPixel && playStartPixel <= seekMs) {
                    mediaPlayer?.seekTo(seekMs - playOffset)
                } else stopPlayback()
            } else {
                playFrom((downX + scrollOffset).toInt())
            }
        }
    }

    /**
     * Records the drag origin and cancels any running fling so the finger takes over.
     */
    override fun onWaveformTouchStart(x: Float) {
        isTouching = true
        downX = x
        dragStartOffset = scrollOffset
        flingVelocity = 0
        touchDownTime = System.currentTimeMillis()
    }

    /**
     * While a save runs (the companion's isSaving), only a toast is shown. With a file loaded,
     * playback stops and the discard choice opens. Otherwise the activity finishes. discardAudio
     * clears audioPath before coming back here, so the second pass finishes.
     */
    private fun handleBack() {
        if (isSaving) {
            Toast.makeText(
                this,
                ResourceHelper.getString2(this, R.string.please_wait_until_this_process_complete),
                Toast.LENGTH_LONG
            ).show()
        } else if (audioPath != null && audioPath!!.isNotEmpty()) {
            if (isPlaying) stopPlayback()
            confirmDiscard()
        } else {
            finish()
        }
    }

    /**
     * A call while playing only stops, so the play button toggles. The stop point depends on where
     * playback starts: before the selection it ends at startFrame, after it at totalFrames, and
     * inside it at endFrame. For example, with the selection 100–400, a tap at 50 plays up to 100.
     */
    @Synchronized private fun playFrom(startPosition: Int) {
        if (isPlaying) {
            stopPlayback()
            return
        }
        if (mediaPlayer == null) return
        try {
            playStartPixel = waveform!!.millisToPixels(startPosition)
            if (startPosition < startFrame) {
                playEndPixel = waveform!!.millisToPixels(startFrame)
            } else if (startPosition > endFrame) {
                playEndPixel = waveform!!.millisToPixels(totalFrames)
            } else {
                playEndPixel = waveform!!.millisToPixels(endFrame)
            }
            playOffset = 0
            // Play bounds go through seconds (value × 0.001) to frame indices and then to byte
            // offsets in the file, so the player can be handed only that byte span.
            var startByteOffset = waveform!!.secondsToFrames(
                playStartPixel * 0.001
            )
            var endByteOffset = waveform!!.secondsToFrames(
                playEndPixel * 0.001
            )
            startByteOffset = soundFile!!.frameToByteOffset(startByteOffset)
            endByteOffset = soundFile!!.frameToByteOffset(endByteOffset)
            // With either offset negative, the player keeps its previous source and the seek below
            // places it at playStartPixel.
            if (startByteOffset >= 0 && endByteOffset >= 0) {
                try {
                    mediaPlayer?.reset()
                    mediaPlayer?.setAudioAttributes(
                        AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build()
                    )
                    val raf = FileInputStream(audioFile!!.absolutePath)
                    mediaPlayer?.setDataSource(
                        raf.fd,
                        startByteOffset.toLong(),
                        (endByteOffset - startByteOffset).toLong()
                    )
                    mediaPlayer?.prepare()
                    // The ranged player counts from the range start, so playOffset stores that
                    // start and updateLayout adds it back.
                    playOffset = playStartPixel
                } catch (e: Exception) {
                    Logger.info(
                        TAG,
                        "Exception trying to play file subset $e"
                    )
                    // If the ranged source fails, the whole file is loaded, and playOffset 0 makes
                    // the seekTo below jump to playStartPixel.
                    mediaPlayer?.reset()
                    mediaPlayer?.setAudioAttributes(
                        AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build()
                    )
                    mediaPlayer?.setDataSource(
                        audioFile!!.absolutePath
                    )
                    mediaPlayer?.prepare()
                    playOffset = 0
                }
            }
            // Reaching the end of the data source stops playback the same way the end check in
            // updateLayout does.
            mediaPlayer?.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mediaPlayer: MediaPlayer) {
                    stopPlayback()
                    Logger.verbose(javaClass.simpleName, "onCompletion: Completed")
                }
            })
            isPlaying = true
            if (playOffset == 0) mediaPlayer?.seekTo(playStartPixel)
            mediaPlayer?.start()
            updateLayout()
            refreshPlayButton()
        } catch (e: Exception) {
            Logger.info(TAG, "Exception while playing file $e")
        }
    }

    /**
     * The picked item comes back through onActivityResult, which acts on any RESULT_OK without
     * checking the request code.
     */
    private fun pickAudio() {
        val intentPickAudio = Intent(
            Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        )
        startActivityForResult(intentPickAudio, 200)
    }

    /**
     * Moving the start marker shifts the whole selection, keeping its length unless a clamp cuts
     * it. For example, start 50, end 200 and distance 80 clamp start to 0, and end becomes 200 −
     * 50 = 150. Moving the end marker moves only the end, and when both ends coincide they move
     * together.
     */
    override fun onMarkerMoveLeft(marker: MarkerView, distanceX: Int) {
        isDraggingMarker = true
        if (marker == startMarker) {
            val oldOffset = startFrame
            startFrame -= distanceX
            startFrame = clampPos(startFrame)
            endFrame -= oldOffset - startFrame
            endFrame = clampPos(endFrame)
            scrollToStart()
        }
        if (marker == endMarker) {
            if (endFrame == startFrame) {
                endFrame = startFrame - distanceX
                endFrame = clampPos(endFrame)
                startFrame = endFrame
            } else {
                endFrame -= distanceX
                endFrame = clampPos(endFrame)
            }
            scrollToEnd()
        }
        updateLayout()
    }

    /**
     * Selects the whole file.
     */
    private fun resetRange() {
        startFrame = 0
        endFrame = totalFrames
    }

    /**
     * Back first shows an interstitial; handleBack runs when it is dismissed, fails or is
     * unavailable.
     */
    override fun onBackPressedHook() {
        super.onBackPressedHook()
        showAdThenFinish()
    }

    /**
     * Deletes any existing file named like the title in the audio directory. In the deletion
     * callback it turns the selection into frame values and starts the background write. The
     * result goes to addSongToLibrary from onPostExecute.
     */
    private fun saveAudio() {
        if (waveform != null) {
            val f = File(FileUtils.audioDir(), titleView!!.text.toString())
            FileUtils.deleteFile(asActivity(), f) { _, _ ->
                val startTime = waveform!!.pixelsToSeconds(startFrame)
                val endTime = waveform!!.pixelsToSeconds(endFrame)
                val startMs = waveform!!.millisToPixels(startFrame)
                val endMs = waveform!!.millisToPixels(endFrame)
                val startByte = waveform!!.secondsToFrames(startMs * 0.001)
                val endByte = waveform!!.secondsToFrames(endMs * 0.001) - startByte
                val fadeinLen = waveform!!.secondsToFrames(5.0)
                val durationSec = (endTime - startTime + 0.5).toInt()

                // The button stays disabled until addSongToLibrary or the WAV failure handler
                // restores it.
                applyButton!!.setEnableButton(false)
                applyButton!!.showProgress()
                applyButton!!.setText(ResourceHelper.getString2(asActivity(), R.string.saving_label))

                var outPath: String? = null
                object : BackgroundTask<Void>() {
                    override fun doInBackground(): Void? {
                        // Companion flag read by handleBack to block leaving during the write;
                        // addSongToLibrary clears it.
                        isSaving = true
                        var failed: Boolean
                        outPath = tempFilePath(".mp3")
                        tempFile = File(outPath.toString())
                        try {
                            soundFile?.writeFile(
                                tempFile,
                                startByte,
                                endByte,
                                false,
                                false,
                                fadeinLen
                            )
                            failed = false
                        } catch (e: Exception) {
                            if (tempFile!!.exists()) {
                                tempFile?.delete()
                            }
                            val sw = StringWriter()
                            e.printStackTrace(PrintWriter(sw))
                            failed = true
                        }
                        // Fall back to WAV when the MP3 could not be written
                        if (failed) {
                            outPath = tempFilePath(".wav")
                            tempFile = File(outPath.toString())
                            try {
                                soundFile?.writeWavFile(
                                    tempFile,
                                    startByte,
                                    endByte,
                                    false,
                                    false,
                                    fadeinLen
                                )
                            } catch (e2: Exception) {
                                if (tempFile!!.exists()) {
                                    tempFile?.delete()
                                }
                                // onPostExecute still runs after this. Because the temp file was
                                // deleted, its length reads 0 and addSongToLibrary takes the
                                // too-small branch.
                                handler.post {
                                    applyButton!!.hideProgress()
                                    applyButton!!.setEnableButton(true)
                                    applyButton!!.setText(applyButton!!.getText())
                                    showWriteError(e2)
                                }
                            }
                        }
                        return null
                    }

                    override fun onStart() {
                        super.onStart()
                        // The player is released before the file is written, but releasePlayer
                        // acts only when it is playing.
                        releasePlayer()
                    }

                    override fun onPostExecute(result: Void?) {
                        super.onPostExecute(result)
                        addSongToLibrary(
                            titleView!!.text.toString(),
                            outPath, durationSec, endTime
                        )
                    }
                }.execute()
            }
        }
    }

    /**
     * Nothing is shown when the exception carries no message.
     */
    private fun showWriteError(e: Exception) {
        val message: CharSequence? = e.localizedMessage
        if (message != null) {
            showError(
                e,
                ResourceHelper.getString2(asActivity(), R.string.write_error_label),
                message
            )
        }
    }

    /**
     * Sets a clamped target and takes one layout step; later steps come from onWaveformDraw.
     */
    private fun scrollTo(offset: Int) {
        clampOffset(offset)
        updateLayout()
    }

    private fun scrollToEnd() {
        val offset = endFrame - waveformWidth / 2
        scrollTo(offset)
    }

    /**
     * Only sets the target, without a layout pass; onMarkerFocus schedules the redraw itself.
     */
    private fun centerOnEnd() {
        val offset = endFrame - waveformWidth / 2
        clampOffset(offset)
    }

    /**
     * Makes offset the new scroll target, limited so the centre never passes totalFrames and the
     * scroll never goes below 0. For example, with totalFrames 1000, width 400 and offset 900, the
     * target becomes 800. The call is ignored while a finger is down.
     */
    private fun clampOffset(offset: Int) {
        if (isTouching) {
            return
        }
        targetOffset = offset
        if (offset + waveformWidth / 2 > totalFrames) targetOffset = totalFrames - waveformWidth / 2
        if (targetOffset < 0) targetOffset = 0
    }

    /**
     * The end follows the start by the same distance, each capped at totalFrames, so the range can
     * shrink. For example, start 100, end 900, total 1000 and distance 150 give start 250 and end
     * 1000.
     */
    override fun onMarkerMoveRight(marker: MarkerView, distanceX: Int) {
        isDraggingMarker = true
        if (marker == startMarker) {
            val oldOffset = startFrame
            startFrame += distanceX
            if (startFrame > totalFrames) startFrame = totalFrames
            endFrame += startFrame - oldOffset
            if (endFrame > totalFrames) endFrame = totalFrames
            scrollToStart()
        }
        if (marker == endMarker) {
            endFrame += distanceX
            if (endFrame > totalFrames) endFrame = totalFrames
            scrollToEnd()
        }
        updateLayout()
    }

    private fun scrollToStart() {
        val offset = startFrame - waveformWidth / 2
        scrollTo(offset)
    }

    /**
     * Runs on the main thread after the write. A file of 512 bytes or less is deleted and
     * reported, so a failed write ends here. Otherwise a background task selects the song and
     * indexes it, then reloads the editor and finishes both screens after an ad.
     */
    private fun addSongToLibrary(
        sequence: CharSequence, path: String?,
        durationSec: Int, endPoint: Double
    ) {
        isSaving = false
        val sdFile = File(path!!)
        val size = sdFile.length()
        if (size <= 512) {
            sdFile.delete()
            val builder = DialogBuilder(asActivity())
            builder.setTitle("Failure")
            builder.setMessage("File is too Small")
            builder.setCancelable(false)
            builder.setPositiveText(ResourceHelper.getString2(asActivity(), R.string.ok_label))
            builder.loadFromArguments()
            builder.show()
            return
        }
        try {
            applyButton!!.hideProgress()
            applyButton!!.setEnableButton(true)
            applyButton!!.setText(applyButton!!.getText())
            // The path is parsed as a URI without a scheme, so uri.path later gives the same path
            // back.
            val uri: Uri = Uri.parse(path)
            var songPath: String? = null
            object : BackgroundTask<Void>() {
                override fun doInBackground(): Void? {
                    val resolver = contentResolver
                    // Column names are written as plain strings matching the media store columns;
                    // duration is in milliseconds.
                    val uri = Constants.MEDIA.STORE.AUDIO.EXTERNAL_CONTENT_URI
                    val values = ContentValues()
                    values.put("is_music", true)
                    values.put("_size", size)
                    values.put("mime_type", FileUtils.mimeTypeFromUrl(path))
                    values.put("title", sequence.toString())
                    values.put(
                        "album",
                        ResourceHelper.getString2(asActivity(), R.string.app_title)
                    )
                    values.put(
                        "artist",
                        ResourceHelper.getString2(asActivity(), R.string.app_title)
                    )
                    values.put("duration", durationSec * 1000)
                    values.put("_data", path)

                    songPath = File(path).name
                    // Drops the extension after the last dot; temp files always have one, e.g.
                    // temp.mp3 gives temp.
                    val music = songPath?.substring(0, songPath!!.lastIndexOf("."))
                    val data = MusicData()
                    data.title = music
                    data.path = path
                    data.dateAdded = VideoUtils.formatDate(System.currentTimeMillis())
                    data.durationMs = durationSec * 1000
                    appInstance.selectMusic(data)
                    // Indexed after the selection, so a failing media store cannot undo it
                    resolver.insert(uri, values)

                    return null
                }

                override fun onStart() {
                    super.onStart()
                    // Clearing soundFile makes onPostExecute reload the written file through
                    // loadAudio rather than reset the editor.
                    soundFile = null
                }

                override fun onPostExecute(result: Void?) {
                    super.onPostExecute(result)
                    var getPath: String? = uri.path
                    //get file path (the written file is used as it is)
                    if (!getPath!!.startsWith("/storage/") && !File(getPath).exists()) {
                        getPath = MediaStoreHelper.getRealPathFromURI(asActivity(), uri)
                    }
                    val file = File(getPath.toString())
                    if (songPath != null) {
                        var file_name = songPath
                        // Removes every "mp3" substring from the file name, so temp.mp3 is shown
                        // as "temp.".
                        if (songPath!!.contains("mp3")) file_name = file.name.replace("mp3", "")
                        titleView!!.text = file_name
                    }

                    //set audio path
                    audioPath = file.absolutePath
                    if (soundFile == null) loadAudio() else {
                        saveDone()
                    }

                    Logger.verbose("SONG_URI", getPath.toString())

                    handler.postDelayed(Runnable {
                    }, 300)

                    val app = appInstance

                    // Marks the music as ready and pending on the app instance, stores the title
                    // and calls any registered progress callback with code 101 and the new path.
                    app.progressPercent = 0
                    app.setMusicReady(true)
                    app.isMusicPending = true
                    app.videoTitle = sequence.toString()
                    app.progressCallback?.invoke(101, getPath.toString())

                    // Every ad outcome finishes both screens, so the user always leaves after a
                    // save.
                    adManager.showFullScreenAd(asActivity(), false, object : AdListenerBase() {
                        override fun onAdDismissed() {
                            super.onAdDismissed()
                            Activity_finishPair()
                        }

                        override fun onAdFailed(error: String?) {
                            super.onAdFailed(error)
                            Activity_finishPair()
                        }

                        override fun onAdUnavailable(message: String?) {
                            super.onAdUnavailable(message)
                            Activity_finishPair()
                        }
                    })
                }
            }.execute()

        } catch (e: Exception) {

            val builder = DialogBuilder(asActivity())
            builder.setTitle("Exception")
            builder.setMessage(e.localizedMessage)
            builder.setCancelable(false)
            builder.setPositiveText(ResourceHelper.getString2(asActivity(), R.string.ok_label))
            builder.loadFromArguments()
            builder.show()
            val paths = "file://$path"
            sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    paths.toUri()
                )
            )
            e.printStackTrace()
        }
    }

    /**
     * Closes the library screen held in SongsLibraryActivity.activity, if one is set, and then
     * this one.
     */
    private fun Activity_finishPair() {
        SongsLibraryActivity.activity?.finish()
        finish()
    }

    /**
     * Posted so resetEditor runs on the main thread after the current callback returns.
     */
    private fun saveDone() {
        handler.post {
            resetEditor()
        }
    }

    private fun centerOnStart() {
        val offset = startFrame - waveformWidth / 2
        clampOffset(offset)
    }

    /**
     * Toggles playPauseView once per call on the UI thread; both branches do the same, so the icon
     * follows the playing state only if calls match state changes.
     */
    private fun refreshPlayButton() {
        runOnUiThread {
            if (isPlaying) {
                playPauseView?.toggle()
            } else {
                playPauseView?.toggle()
            }
        }
    }

    /**
     * The first item discards; the second item and dismissing do nothing.
     */
    private fun confirmDiscard() {
        val builder = DialogBuilder(asActivity())
        builder.setTitle(ResourceHelper.getString2(asActivity(), R.string.pick_an_action_title))
        builder.setItems(
            arrayOf(
                ResourceHelper.getString2(asActivity(), R.string.discard_label),
                ResourceHelper.getString2(asActivity(), R.string.cancel_label)
            )
        ) { _, which ->
            if (which == 0) {
                discardAudio()
            }
        }
        builder.loadFromArguments()
        builder.show()
    }

    /**
     * Not cancelable; the text is the given message directly followed by the exception's localized
     * message.
     */
    private fun showError(ex: Exception?, title: String, message: CharSequence) {
        val builder = DialogBuilder.create(
            asActivity()
        )
        builder.setTitle(title)
        builder.setMessage("" + message + ex?.localizedMessage)
        builder.setPositiveText(ResourceHelper.getString2(asActivity(), R.string.ok_label))
        builder.setCancelable(false)
        builder.setListener(object : OnDialogClickListener {
            override fun onPositiveClick(dialog: DialogInterface?) {
                dialog?.dismiss()
            }
        })
        builder.loadFromArguments()
        builder.show()
    }

    /**
     * Pauses playback and clears the waveform cursor. audioPath is cleared so the handleBack
     * reached through onBackPressedHook and the ad finishes instead of asking again.
     */
    private fun discardAudio() {
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer?.pause()
            }
        }
        waveform!!.setPlayback(-1)
        isPlaying = false
        audioPath = null
        onBackPressedHook()
    }

    /**
     * handleBack runs on dismissal, failure or no ad alike, so leaving never depends on the ad.
     */
    private fun showAdThenFinish() {
        adManager.showInterstitial(asActivity(), listener = object : AdListenerBase() {
            override fun onAdDismissed() {
                super.onAdDismissed()
                handleBack()
            }

            override fun onAdFailed(error: String?) {
                super.onAdFailed(error)
                handleBack()
            }

            override fun onAdUnavailable(message: String?) {
                super.onAdUnavailable(message)
                handleBack()
            }
        })
    }

    /**
     * Moves the touched marker by the finger's travel since touch-down and keeps the ends at least
     * one start-marker width apart. For example, with width 40 and end 300, dragging start to 280
     * gives 260.
     */
    override fun onMarkerTouchMove(marker: MarkerView, pos: Float) {
        val offset = pos - downX
        var newStart = dragStartStart + offset
        var newEnd = dragStartEnd + offset
        if (marker == startMarker) {
            startFrame = clampPos(newStart.toInt())
            if (startFrame + startMarker!!.width >= endFrame) {
                startFrame = endFrame - startMarker!!.width
            }
        } else {
            endFrame = clampPos(newEnd.toInt())
            if (endFrame < startFrame + startMarker!!.width) {
                endFrame = startFrame + startMarker!!.width
            }
        }
        updateLayout()
    }

    /**
     * Attaches the decoded file, selects the full range and zeroes scroll and fling. It needs
     * loadingDialog to exist, and dismissing it triggers the listener that shows the markers.
     */
    private fun resetEditor() {
        waveform!!.setSoundFile(soundFile)
        waveform!!.setTextScale(density)
        totalFrames = waveform!!.frameCount()
        lastStartShown = -1
        lastEndShown = -1
        isTouching = false
        scrollOffset = 0
        targetOffset = 0
        flingVelocity = 0
        resetRange()
        loadingDialog!!.dismiss()
        updateLayout()
    }

    /**
     * Stops and releases only a player that is playing; a paused or idle player is kept, and
     * onDestroy releases it afterwards.
     */
    private fun releasePlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer?.stop()
                mediaPlayer?.release()
                mediaPlayer = null
            }
        }
    }

    /**
     * Empty string until the waveform reports itself ready.
     */
    private fun pixelsToTimeText(pixels: Int): String {
        if (waveform != null) {
            if (waveform!!.isReady()) {
                val time = waveform!!.pixelsToSeconds(pixels)
                return formatSeconds(time)
            }
        }
        return ""
    }

    /**
     * Rounds to hundredths, e.g. 3.456 gives "3.46" and 3.04 gives "3.04" through the zero pad.
     * 3.996 rounds to 100 hundredths, which carries into the whole part and yields "4.00".
     */
    private fun formatSeconds(time: Double): String {
        var timeInt = time.toInt()
        var hundredths = (100 * (time - timeInt) + 0.5).toInt()
        if (hundredths >= 100) {
            timeInt++
            hundredths -= 100
            if (hundredths < 10) hundredths *= 10
        }
        return if (hundredths < 10) "$timeInt.0$hundredths" else "$timeInt.$hundredths"
    }

    /**
     * Limits a position to the range 0 to totalFrames.
     */
    private fun clampPos(pos: Int): Int {
        if (pos < 0) return 0
        return if (pos > totalFrames) totalFrames else pos
    }

    /**
     * Same margins as onZoomOut but applied when canZoomOut is true. Afterwards the selection,
     * size and scroll are re-read from the view.
     */
    override fun onZoomIn() {
        if (waveform!!.canZoomOut()) {
            markerPadding = Utils.dp(this, 12f)
            val waveformView = waveform
            val layoutParams =
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            layoutParams.setMargins(
                Utils.dp(
                    asActivity(),
                    12f
                ), 0, Utils.dp(
                    asActivity(),
                    12f
                ), Utils.dp(
                    asActivity(),
                    20f
                )
            )
            waveformView!!.layoutParams = layoutParams
        }
        waveform!!.zoomIn()
        startFrame = waveform!!.start
        endFrame = waveform!!.end
        totalFrames = waveform!!.frameCount()
        scrollOffset = waveform!!.offset
        targetOffset = scrollOffset
        updateLayout()
    }

    @Synchronized
    private fun updateLayout() {
        if (mediaPlayer != null) durationSeconds = mediaPlayer!!.duration / 1000

        //update playback data
        if (isPlaying) {
            // Player position plus playOffset is the position in the whole file. The cursor
            // follows it, the view re-centres on it, and playback stops once it reaches
            // playEndPixel.
            var now = 0.0f
            if (mediaPlayer != null) now = (mediaPlayer!!.currentPosition + playOffset).toFloat()
            val frames = waveform!!.pixelsToMillis(now.toInt())
            waveform!!.setPlayback(frames)
            clampOffset(frames - waveformWidth / 2)
            if (now >= playEndPixel) stopPlayback()
        }

        // Apply the fling or ease the scroll towards its target
        if (!isTouching) {
            if (flingVelocity != 0) {
                // Each step moves by a thirtieth of the velocity and takes 80 off it. For example,
                // 400 moves 13, 10, 8, 5 and finally 2 before stopping.
                val deltaPixels = flingVelocity / 30
                if (flingVelocity > 80) flingVelocity -= 80 else if (flingVelocity < -80) flingVelocity += 80 else flingVelocity =
                    0
                scrollOffset += deltaPixels
                // Hitting either end of the scroll range ends the fling at once.
                if (scrollOffset + waveformWidth / 2 > totalFrames) {
                    scrollOffset = totalFrames - waveformWidth / 2
                    flingVelocity = 0
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0
                    flingVelocity = 0
                }
                targetOffset = scrollOffset
            } else {
                // Eases by a tenth of the remaining gap with a minimum step of 1. For example, a
                // gap of 55 closes by 5, 5, 4, 4, 3 and so on, then by 1 once 10 or less remain.
                var totalPixels = targetOffset - scrollOffset
                val delta: Int = if (totalPixels > 10) totalPixels / 10
                else if (totalPixels > 0) 1
                else if (totalPixels < -10) totalPixels / 10
                else if (totalPixels < 0) -1
                else 0
                scrollOffset += delta
            }
        }

        // When the waveform reports a non-zero getcurrentmLevel, the scroll is limited so the
        // view's right edge stays at it, and clampedRight records that.
        if (waveform != null && waveform!!.getcurrentmLevel() != 0) if (waveform!!.measuredWidth + scrollOffset >= waveform!!.getcurrentmLevel()) {
            scrollOffset = waveform!!.getcurrentmLevel() - waveform!!.measuredWidth
            clampedRight = true
        } else {
            clampedRight = false
        }
        waveform!!.restoreViewState(startFrame, endFrame, scrollOffset, durationSeconds)
        waveform!!.invalidate()

        // The start marker's left edge sits at its position minus scroll minus 13 dp. Once it has
        // scrolled fully off the left it is hidden through alpha and pinned at 0, and a later pass
        // shows it again.
        var startXPos = startFrame - scrollOffset - startMarkerOffset
        if (startXPos + startMarker!!.width >= 0) {
            if (!startMarkerVisible) {
                // Delay this to avoid flicker
                handler.postDelayed({ showStartMarker() }, 0)
            }
        } else {
            if (startMarkerVisible) {
                startMarker!!.alpha = 0f
                startMarkerVisible = false
            }
            startXPos = 0
        }
        // The end marker is placed so its right edge sits 13 dp past endFrame on screen.
        var endXPos = endFrame - scrollOffset - endMarker!!.width + endMarkerOffset
        if (endXPos + endMarker!!.width >= 0) {
            if (!endMarkerVisible) {
                // Delay this to avoid flicker
                handler.postDelayed({ showEndMarker() }, 0)
            }
        } else {
            if (endMarkerVisible) {
                endMarker!!.alpha = 0f
                endMarkerVisible = false
            }
            endXPos = 0
        }
        var params: FrameLayout.LayoutParams
        params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The top margin equals the waveform height, placing the markers just below it.
        params.setMargins(startXPos + (markerPadding), waveform!!.measuredHeight, 0, 0)
        startMarker!!.layoutParams = params

        params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Within reach of the waveform width, the end marker gets the usual padding. A little past
        // it, it is pinned at the width; further out, its raw x is used.
        if ((markerPadding) + endXPos <= waveform!!.measuredWidth) {
            params.setMargins(
                endXPos + (markerPadding), waveform!!.measuredHeight, 0, 0
            )
        } else {
            if (endXPos <= waveform!!.measuredWidth) {
                params.setMargins(waveform!!.measuredWidth, waveform!!.measuredHeight, 0, 0)
            } else {
                params.setMargins(
                    endXPos, waveform!!.measuredHeight,
                    0, 0
                )
            }
        }
        endMarker!!.layoutParams = params
    }

    /**
     * Posted from updateLayout, so the alpha changes on a later main-loop pass rather than during
     * layout.
     */
    private fun showStartMarker() {
        startMarkerVisible = true
        startMarker!!.alpha = 1f
    }

    private fun showEndMarker() {
        endMarkerVisible = true
        endMarker!!.alpha = 1f
    }

    /**
     * Releasing a marker scrolls to centre it.
     */
    override fun onMarkerTouchEnd(marker: MarkerView) {
        isTouching = false
        if (marker == startMarker) {
            scrollToStart()
        } else {
            scrollToEnd()
        }
    }

    /**
     * Lets onWaveformDraw resume easing and takes one layout step.
     */
    override fun onMarkerMoveEnd() {
        isDraggingMarker = false
        updateLayout()
    }

    /**
     * Animates both markers from their current times to the new seconds through the phase and
     * phase2 properties. Each frame converts the values back to positions and shows them as
     * minutes:seconds, e.g. 125.7 shows as "2:5". After start() the final values are also set at
     * once.
     */
    override fun onSelectionChanged(startpoint: Double, endpoint: Double) {
        if (endFrame != -1 || startFrame != -1) {
            val phase = PropertyValuesHolder.ofFloat(
                "phase",
                waveform!!.pixelsToSeconds(endFrame).toFloat(),
                endpoint.toFloat()
            )
            val phase2 = PropertyValuesHolder.ofFloat(
                "phase2",
                waveform!!.pixelsToSeconds(startFrame).toFloat(),
                startpoint.toFloat()
            )
            val anim = ObjectAnimator.ofPropertyValuesHolder(this, phase, phase2)
            anim.addUpdateListener { animation ->
                val phaseT = animation.getAnimatedValue(phase.propertyName) as Float
                endFrame = waveform!!.secondsToPixels(phaseT.toDouble())
                val phase2T = animation.getAnimatedValue(phase2.propertyName) as Float
                startFrame = waveform!!.secondsToPixels(phase2T.toDouble())
                startTextView!!.text = "" + (phase2T % 3600 / 60).toInt() + ":" + (phase2T % 60).toInt()
                endTextView!!.text = "" + (phaseT % 3600 / 60).toInt() + ":" + (phaseT % 60).toInt()
                updateLayout()
            }
            anim.start()
            startTextView!!.text = "" + (startpoint % 3600 / 60).toInt() + ":" + (startpoint % 60).toInt()
            endTextView!!.text = "" + (endpoint % 3600 / 60).toInt() + ":" + (endpoint % 60).toInt()
            endFrame = waveform!!.secondsToPixels(endpoint)
            startFrame = waveform!!.secondsToPixels(startpoint)
            updateLayout()
        }
    }

    override fun onMarkerEnter(marker: MarkerView) {}
    /**
     * Queries the picked URI. The loop keeps the title and album art URI of the last row, resolves
     * a file path, sets the title and loads the file, or resets the editor when a sound file
     * already exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            val audioUri = data!!.data
            val argsAudio = Array(5) { "" }
            argsAudio[0] = MediaStore.Audio.Media._ID
            argsAudio[1] = MediaStore.Audio.Media.DATA
            argsAudio[2] = MediaStore.Audio.Media.ALBUM_ID
            argsAudio[3] = MediaStore.Audio.Media.TITLE
            argsAudio[4] = MediaStore.Audio.Media.ARTIST
            val cursor: Cursor? = managedQuery(audioUri, argsAudio, null, null, null)
            cursor!!.moveToFirst()
            var name: String
            do {
                name = cursor.getString(
                    cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
                )
                val albumId = cursor.getLong(
                    cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)
                )
                // Album art is addressed by appending the album id to the media store album-art
                // URI.
                val artworkUri = ("content://media/external/audio/albumart"
                        ).toUri()
                val myloc = ContentUris.withAppendedId(artworkUri, albumId)
                albumArtUri = myloc.toString()
            } while (cursor.moveToNext())
            try {
                var getPath: String? = audioUri!!.path
                //get file path
                if (!getPath!!.startsWith("/storage/")) {
                    getPath = MediaStoreHelper.getRealPathFromURI(asActivity(), data.data!!)
                }
                val file = File(getPath.toString())
                // Titles containing "mp3" are replaced by the file name with every "mp3" removed.
                val file_name = if (name.contains("mp3")) {
                    file.name.replace("mp3", "")
                } else {
                    name
                }
                titleView!!.text = file_name

                //set audio path
                audioPath = file.absolutePath
                if (soundFile == null) {
                    loadAudio()
                } else {
                    handler.post {
                        resetEditor()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The play button toggles through playFrom from the selection start. Mark start and mark end
     * take the current playback position only while playing, and mark end also stops playback.
     */
    override fun onClick(v: View) {
        if (v === zoomInView) {
            onZoomIn()
        } else if (v === zoomOutView) {
            onZoomOut()
        } else if (v == playPauseView) {
            playFrom(startFrame)
        } else if (v == markStartView) {
            if (isPlaying) {
                startFrame = waveform!!.pixelsToMillis(
                    mediaPlayer!!.currentPosition + playOffset
                )
                updateLayout()
            }
        } else if (v == markEndView) {
            if (isPlaying) {
                endFrame = waveform!!.pixelsToMillis(
                    mediaPlayer!!.currentPosition + playOffset
                )
                updateLayout()
                stopPlayback()
            }
        } else if (v === adView) {
            VideoUtils.showStarBurst(
                asActivity(),
                v
            )
            adManager.showInterstitial(asActivity())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out)
        setContentView(R.layout.activity_song_editor)
        PackageChecker.applyFont(
            this, window.decorView, AppConfig.fontResource
        )
        setupToolbar()
        setupListeners()
        // The play button stays hidden for 400 ms after creation.
        playPauseView!!.visibility = View.INVISIBLE
        playPauseView!!.setPlaying(!isPlaying)
        playPauseView!!.postDelayed({
            runOnUiThread { playPauseView!!.visibility = View.VISIBLE }
        }, 400)
        markerPadding = Utils.dp(this, 12f)
        mediaPlayer = null
        isPlaying = false
        soundFile = null
        isDraggingMarker = false
        // Starts the 100 ms label loop; it keeps re-posting itself until onDestroy removes it.
        handler.postDelayed(positionUpdater, 100)
        var filename: String?
        var title: String?
        val extras = intent.extras
        // The caller may pass "audio_path" and "audio_title"; without a path the audio picker
        // opens instead.
        if (extras == null) {
            // there are no extras
            filename = null
            title = null
        } else {
            filename = extras.getString("audio_path", null)
            title = extras.getString("audio_title", null)
        }
        audioTitle = title
        if (filename == null) pickAudio() else {
            if (title != null) {
                val file_name = if (title.contains("mp3")) {
                    title.replace("mp3", "")
                } else {
                    title
                }
                titleView!!.text = file_name
            }
            audioPath = filename
            if (soundFile == null) {
                loadAudio()
            } else {
                handler.post {
                    resetEditor()
                }
            }
        }
        initViews()
        setupBanner()
    }

    /**
     * Menu item 0 is shown only while PlaybackSettings.isActive, always in the bar, with the
     * animated adView as its view.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val addIcon =
            menu.add(0, 0, 0, resources.getString(R.string.ad_flag))
            .setIcon(R.drawable.ic_ads).setVisible(PlaybackSettings.isActive)
        addIcon.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.findItem(0).actionView = adView
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The handler lives in the companion and outlives this activity, so the self-reposting
        // updater must be removed here.
        handler.removeCallbacks(positionUpdater)
        releasePlayer()
        mediaPlayer?.release()
        mediaPlayer = null
        adManager.destroy()
        loadingDialog = null
        soundFile = null
    }

    override fun onPause() {
        super.onPause()
        adManager.pause()
    }

    override fun onResume() {
        super.onResume()
        adManager.resume()
    }

    @Keep
    fun setPhase(phase: Float) {
        Logger.info(TAG, "PHASE $phase")
    }

    @Keep
    fun setPhase2(phase2: Float) {
        Logger.info(TAG, "PHASE2 $phase2")
    }

    /**
     * Captures the finger and both selection ends so onMarkerTouchMove can work from fixed
     * origins.
     */
    override fun onMarkerTouchStart(marker: MarkerView, x: Float) {
        isTouching = true
        downX = x
        dragStartStart = startFrame
        dragStartEnd = endFrame
    }

    /**
     * Pauses rather than stops; playFrom resets and re-prepares the player before the next start
     * anyway.
     */
    @Synchronized
    private fun stopPlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) mediaPlayer?.pause()
        }
        waveform?.setPlayback(-1)
        isPlaying = false
        refreshPlayButton()
    }

    /**
     * The velocity is negated: a leftward fling (negative vx) increases scrollOffset.
     */
    override fun onWaveformFling(vx: Float) {
        isTouching = false
        targetOffset = scrollOffset
        flingVelocity = (-vx).toInt()
        updateLayout()
    }

    /**
     * The apply button runs its press animation and then saveAudio.
     */
    private fun setupListeners() {
        zoomInView.setOnClickListener(this)
        zoomOutView.setOnClickListener(this)
        playPauseView.setOnClickListener(this)
        markStartView.setOnClickListener(this)
        markEndView.setOnClickListener(this)
        adView.setOnClickListener(this)
        val button = applyButton
        button!!.setOnClickListener { AnimationLauncher.create(button).startThen { saveAudio() } }
        waveform!!.setListener(this)
        startMarker!!.setListener(this)
        endMarker!!.setListener(this)
    }

    /**
     * A finger moving left scrolls forward. For example, origin 100, down at 300 and now at 250
     * give offset 150, limited by clampPos.
     */
    override fun onWaveformTouchMove(x: Float) {
        val delta = downX - x
        scrollOffset = clampPos((dragStartOffset + delta).toInt())
        updateLayout()
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_return_arrow)
        supportActionBar?.title =
            ResourceHelper.getString2(this, R.string.song_editor_label)
    }

    /**
     * The banner container is shown only while an ad is loaded and hidden on failure or close.
     */
    private fun setupBanner() {
        adManager.loadBanner(bannerView, object : BannerAdListener() {
            override fun onBannerFailed(error: String?) {
                super.onBannerFailed(error)
                bannerView!!.visibility = View.GONE
            }

            override fun onBannerLoaded() {
                super.onBannerLoaded()
                bannerView!!.visibility = View.VISIBLE
            }

            override fun onBannerClosed() {
                super.onBannerClosed()
                bannerView!!.visibility = View.GONE
            }
        })
        AnimationLauncher.playRandom(bannerView)
    }

    /**
     * Views are looked up lazily on first use, so nothing may touch them before setContentView in
     * onCreate.
     */
    private val waveform by lazy { findViewById<WaveformView>(R.id.wave_form_view) }

    private val startMarker by lazy { findViewById<MarkerView>(R.id.start_marker_view) }

    private val endMarker by lazy { findViewById<MarkerView>(R.id.end_marker_view) }

    private val startTextView by lazy { findViewById<TextView>(R.id.start_textview) }

    private val endTextView by lazy { findViewById<TextView>(R.id.end_textview) }

    private val playPauseView by lazy { findViewById<PlayPauseView>(R.id.play_pause_view) }

    private val applyButton by lazy { findViewById<TappableButton>(R.id.apply_button) }

    private val zoomInView by lazy { findViewById<TextView>(R.id.zoom_in_textview) }

    private val zoomOutView by lazy { findViewById<TextView>(R.id.zoom_out_textview) }

    private val titleView by lazy { findViewById<TextView>(R.id.editor_song_title) }

    private val markStartView by lazy { findViewById<TextView>(R.id.mark_start) }

    private val markEndView by lazy { findViewById<TextView>(R.id.mark_end) }

    private val bannerView by lazy { findViewById<FrameLayout>(R.id.banner_ad_view) }

    /**
     * Inflated without a parent and used as the menu item's action view in onCreateOptionsMenu.
     */
    private val adView by lazy {
        (getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.animated_ad_view, null
            ) as ImageView
    }

    private val appInstance by lazy { VideoCreatorApp.getInstance() }

    private val adManager: AdManager by lazy { AdManager.forActivity(this) }

    // Refreshes the start/end time labels while the markers move
    private val positionUpdater: Runnable = object : Runnable {
        // A label whose TextView has focus is skipped. Because its last-shown value is not
        // updated, the next tick retries it.
        override fun run() {
            if (startFrame != lastStartShown) {
                if (!startTextView!!.hasFocus()) {
                    startTextView?.text =
                        VideoUtils.formatDuration(pixelsToTimeText(startFrame))
                    lastStartShown = startFrame
                }
            }
            if (endFrame != lastEndShown) {
                if (!endTextView!!.hasFocus()) {
                    endTextView?.text = VideoUtils.formatDuration(pixelsToTimeText(endFrame))
                    lastEndShown = endFrame
                }
            }
            handler.postDelayed(this, 100)
        }
    }

    /**
     * Shared by every instance: the main-thread handler and the isSaving flag survive activity
     * recreation.
     */
    companion object {
        private val TAG = SongEditorActivity::class.java.simpleName
        private val handler = Handler(Looper.getMainLooper())
        private var isSaving = false
    }

}
