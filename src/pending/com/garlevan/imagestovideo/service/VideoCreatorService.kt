/*
 * Renders the final video from prepared image frames and an optional music track by running FFmpeg
 * commands in the background, and reports progress to the app and to a foreground notification.
 * onHandleIntent reads the video name, length and track path, then createVideo posts a start
 * runnable to the main thread, waits for the image step and starts the audio join on another
 * thread. When the track file exists, an FFmpeg concat pass builds audio.mp3 first and its success
 * callback runs joinVideo; otherwise joinVideo runs at once. The video pass's callbacks post
 * finish, error or progress runnables to the main handler. The finish, error and cancel paths each
 * count down renderLatch, which releases the worker thread blocked in createVideo.
 */
package com.garlevan.imagestovideo.service

import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.MediaStore
import android.text.Html

import androidx.annotation.ColorRes
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.ffmpeg.FFmpegCommandList
import com.garlevan.imagestovideo.ui.activity.videoeditor.ExportVideoActivity
import com.garlevan.imagestovideo.ui.activity.videoeditor.VideoPlayerActivity
import com.garlevan.imagestovideo.util.Constants
import com.garlevan.imagestovideo.util.FileHelper
import com.garlevan.imagestovideo.util.LogDebug
import com.garlevan.imagestovideo.util.ResourcesCompat

import java.io.File
import java.util.concurrent.CountDownLatch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.FFmpegExecutor

/**
 * IntentService runs onHandleIntent on its own worker thread, one intent at a time; the
 * suppression covers the deprecated IntentService and notification priority APIs used here.
 */
@Suppress("DEPRECATION")
class VideoCreatorService @JvmOverloads constructor(
    name: String = VideoCreatorService::class.java.name
) :
    IntentService(name) {

    /**
     * These flags live in the companion, so one copy is shared by every instance and is readable
     * from other classes; the finish and error runnables reset them.
     */
    companion object {
        private val TAG = VideoCreatorService::class.java.canonicalName
        var isVideoRendering = false
        var isVideoJoinComplete = false
        var hasErrorWhileVideoRendering = false

    }

    private var videoName: String? = null
    /**
     * Absolute output path from FileHelper.getVideoDirectory(videoName); it is set in joinVideo
     * and read by onVideoComplete for MediaStore and the finish notice.
     */
    var videoPath: String? = null
    private var trackData: String? = null
    /**
     * Length of the video in seconds; it is multiplied by 1000 wherever it is compared with FFmpeg
     * millisecond times.
     */
    private var totalDuration = 0f
    private var startTime: Long = 0
    private var videoTextsFile: File? = null
    /**
     * audioIp is the concat list for the audio pass and audioFile is its output; both are reused
     * as inputs of the video pass.
     */
    private var audioIp: File? = null
    private var audioFile: File? = null
    private var watermarkFile: File? = null
    private var notificationManager: NotificationManager? = null
    /**
     * Keeps the last built notification so that notificationProgress can update the same
     * notification instead of building a new one.
     */
    private var notificationCompat: NotificationCompat.Builder? = null

    private val binder: IBinder = MyBinder()

    /**
     * Resolved once on first use; it may be null, so most uses go through safe calls.
     */
    private val videoCreatorApp: VideoCreatorApp? by lazy {
        VideoCreatorApp.getInstance()
    }

    private var isAudioComplete = false
    /**
     * Holds the text of the latest log entry passed to the callback registered in joinAudio; it is
     * logged when the audio command fails.
     */
    private var lastError = ""
    /**
     * Runnables that touch notifications, the foreground state or the progress receiver are posted
     * here so they run on the main thread.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Used only to launch short coroutines that post runnables to the main handler from FFmpeg
     * callback threads.
     */
    private val mCoroutineScope = CoroutineScope(Dispatchers.Default)

    private var isRunBackgroundFirstTime = true

    /**
     * Created with a count of 1 in each createVideo call; a single countDown from any ending path
     * releases the waiting worker thread.
     */
    private var renderLatch: CountDownLatch? = null

    /**
     * The manager is fetched once, before any intent is handled; the notification helpers reach it
     * through safe calls.
     */
    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * The intent and its extras are asserted non-null, so an intent without extras throws here
     * before any work starts.
     */
    override fun onHandleIntent(intent: Intent?) {
        videoName = intent!!.extras!!.getString("video_name")
        val app = videoCreatorApp
        if (app != null) {
            // When the app instance is null, totalDuration and trackData keep their earlier
            // values, which are 0 and null on a fresh instance.
            totalDuration = app.videoLength
            val musicData = app.musicData
            if (musicData != null) {
                trackData = musicData.trackData
            }
        }
        createVideo()
    }

    private fun createVideo() {
        startTime = System.currentTimeMillis()
        renderLatch = CountDownLatch(1)

        // Posted rather than called, because startForeground and the START callback must run on
        // the main thread.
        handler.post(SyncMakingVideoStart())

        // Wait until the image frames have been rendered
        while (!ImagesCreatorService.isImageComplete) {
        }

        // The audio join runs on its own thread; completion arrives later through the executor
        // callbacks, and onHandleIntent waits for it.
        val audioThread = Thread {
            try {
                joinAudio()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        audioThread.start()
        LogDebug.e(TAG, "joinAudio OK")
        // Blocks the IntentService worker thread until a finish, error or cancel path counts down;
        // returning earlier would let IntentService stop itself while FFmpeg is still working.
        renderLatch?.await()
    }

    private fun joinAudio() {
        var i = 0
        // Without a readable track file the audio pass is skipped and joinVideo runs directly on
        // the audio thread.
        if (!FileHelper.isFileExists(trackData)) {
            isAudioComplete = true
            joinVideo()
            LogDebug.i(TAG, "AUDIO Not Executed. $trackData")
            return
        }
        audioIp = FileHelper.getAudioTempDirectory("audio.txt")
        audioFile = FileHelper.getAudioTempDirectory("audio.mp3")

        // Old files are removed first because the lines below are appended to the list.
        audioFile?.delete()
        audioIp?.delete()

        // Repeat the track in the concat list until it covers the whole video
        while (true) {
            // Each entry is written before the check, so the list holds i + 1 copies; for a 25 s
            // video and a 10000 ms track, the loop ends at i = 3 with four entries, which cover 40
            // s. A track duration of zero or less gives a single entry.
            FileHelper.appendLog(
                audioIp,
                String.format("file '%s'", videoCreatorApp!!.musicData!!.trackData)
            )
            if (videoCreatorApp!!.musicData!!.trackDuration <= 0 ||
                totalDuration * 1000f <= videoCreatorApp!!.musicData!!.trackDuration * i) {
                break
            } else {
                i++
            }
        }
        // The concat demuxer reads the list, and -safe 0 accepts absolute paths. -t trims the
        // repeated track to the video length and -c copy keeps the track's encoding.
        val cmds =
            FFmpegCommandList().append("-f").append("concat").append("-safe")
                .append("0").append("-i").append(audioIp!!.absolutePath)
                .append("-t").append(totalDuration.toString())
                .append("-c")
                .append("copy").append("-preset").append("ultrafast")
                .append("-ac")
                .append("2").append(audioFile!!.absolutePath)
        Config.a { log ->
            lastError = log.text
        }
        // Video length in milliseconds, the unit of statistics.timeMs in the progress callback
        // below.
        val videoDur = (totalDuration * 1000f).toFloat()
        Config.c { statistics ->
            val statsTime: Int = statistics.timeMs
            // Percentage of the pass done, e.g. timeMs 12500 against 25000 gives 50.
            val progress = ((statsTime.toFloat() / videoDur) * 100).toInt()
            LogDebug.d("RENDERING_PROGRESS", progress.toString())
            LogDebug.d(
                TAG, String.format("frame: %d, time: %d", statistics.frameNumber, statistics.timeMs)
            )
            LogDebug.d(
                TAG,
                String.format("Quality: %f, time: %f", statistics.quality, statistics.timeSeconds)
            )
            onAudioProgress(progress)
        }
        // Return code 0 leads to onAudioComplete, which goes on to the video pass; a cancel only
        // releases the latch; any other code goes to the shared error path.
        FFmpegExecutor.executeAsync(cmds.apply()) { executionId, returnCode ->
            if (returnCode == 0) {
                onAudioComplete()
            } else if (returnCode == RETURN_CODE_CANCEL) {
                LogDebug.i(TAG, "AUDIO Async command execution cancelled by user.")
                renderLatch?.countDown()
            } else {
                LogDebug.d("RENDERING_AUDIO_PROGRESS", lastError)
                onAudioError(
                    Throwable(
                        String.format(
                            "AUDIO Async command execution failed with returnCode=%d.",
                            returnCode
                        )
                    )
                )
            }
        }
    }

    /**
     * Writes a concat list of frame images, each with its own display time, then builds one FFmpeg
     * command that adds the optional frame overlay, watermark and joined audio.
     */
    private fun joinVideo() {
        // With no app instance there are no frames to list, so nothing is rendered and no callback
        // is set up.
        val app = videoCreatorApp ?: return

        videoTextsFile = File(FileHelper.getVideoTempDirectory(), "video.txt")
        watermarkFile = FileHelper.getWatermarkPath()
        if (videoTextsFile!!.exists()) {
            videoTextsFile?.delete()
        }

        // Each image normally lasts second/30 s. With a story added, the first 30 and the last 30
        // images get extraFrameTime added, e.g. second 3 and extraFrameTime 6 give 0.1 s and 0.3
        // s. With 40 images, images 0–29 take the first branch and 30–39 the last one.
        for (i in 0 until app.videoImages.size) {
            FileHelper.appendLog(
                videoTextsFile,
                String.format("file '%s'", app.videoImages[i])
            )
            if (!VideoCreatorApp.storyAdded) {
                FileHelper.appendLog(
                    videoTextsFile,
                    "duration " + app.second / 30f
                )
            } else if (i < 30) {
                FileHelper.appendLog(
                    videoTextsFile,
                    "duration " + (app.second + app.extraFrameTime) / 30f
                )
            } else if (i < app.videoImages.size - 30) {
                FileHelper.appendLog(
                    videoTextsFile,
                    "duration " + app.second / 30f
                )
            } else {
                FileHelper.appendLog(
                    videoTextsFile,
                    "duration " + (app.second + app.extraFrameTime) / 30f
                )
            }
        }
        isVideoJoinComplete = true
        videoPath = FileHelper.getVideoDirectory(videoName).absolutePath
        // The input rate is the inverse of the normal frame time, e.g. second 3 gives 10 fps to
        // match the 0.1 s durations.
        val outCmds =
            FFmpegCommandList().append("-r").append((30f / app.second).toString())
                .append("-f").append("concat").append("-safe").append("0")
                .append("-i").append(videoTextsFile!!.absolutePath)
        // Input 0 is the concat list and input 1 is the frame image, which is overlaid at the
        // bottom-right corner with no watermark.
        if (FileHelper.getFramePath().exists() && !watermarkFile!!.exists()) {
            outCmds.append("-i").append(FileHelper.getFramePath().absolutePath)
                .append("-filter_complex").append("overlay=W-w:H-h")
        } else if (FileHelper.getFramePath()
                .exists() && watermarkFile!!.exists()
        ) {
            // Here the watermark is input 2. It is made half transparent and scaled to 90% of its
            // width, then laid over the framed video at an offset from the bottom-right corner.
            outCmds.append("-i").append(FileHelper.getFramePath().absolutePath)
                .append("-i").append(watermarkFile!!.absolutePath)
                .append("-filter_complex")
                .append("[2]colorchannelmixer=aa=0.5,scale=iw*90/100:-1[wm];[0][1]overlay=W-w:H-h[v1];[v1][wm]overlay=x=(main_w-overlay_w*1.6):y=(main_h-overlay_h*1.5)")
        } else if (!FileHelper.getFramePath()
                .exists() && watermarkFile!!.exists()
        ) {
            // With no frame image the watermark becomes input 1 and is overlaid straight onto the
            // concat video.
            outCmds.append("-i").append(watermarkFile!!.absolutePath).append("-filter_complex")
                .append("[1]colorchannelmixer=aa=0.5,scale=iw*90/100:-1[wm];[0][wm]overlay=x=(main_w-overlay_w*1.6):y=(main_h-overlay_h*1.5)")
        }
        if (FileHelper.isFileExists(trackData)) {
            // The joined audio is added after any overlay inputs, so its input index is 1, 2 or 3
            // depending on the branches above.
            outCmds.append("-i").append(audioFile!!.absolutePath)
        }
        // The output is encoded with libx264 using the ultrafast preset and the yuv420p pixel
        // format, and its -r repeats the input frame rate.
        outCmds.append("-strict").append("experimental")
            .append("-r").append((30f / app.second).toString())
            .append("-t").append("30")
            .append("-t").append(totalDuration.toString())
            .append("-c:v").append("libx264").append("-preset").append("ultrafast")
            .append("-pix_fmt").append("yuv420p")
        if (FileHelper.isFileExists(trackData)) {
            outCmds.append("-ac").append("2")
        }
        // The output path is wrapped in double quotes before it is added as the last argument.
        outCmds.append(StringBuilder().append("\"").append(videoPath).append("\"").toString())
        val videoDur = (totalDuration * 1000f).toFloat()
        LogDebug.d(TAG, "VIDEO_DURATION ${videoDur.toInt()}")
        LogDebug.d(TAG, "FFMPEG_COMMANDS ${outCmds.apply()}")

        // A new progress callback is set for the video pass, so its percentages are measured
        // against the same total length in milliseconds.
        Config.c { statistics ->
            val statsTime: Int = statistics.timeMs
            val progress = ((statsTime.toFloat() / videoDur) * 100).toInt()
            LogDebug.d("RENDERING_PROGRESS", progress.toString())
            LogDebug.d(
                TAG, String.format("frame: %d, time: %d", statistics.frameNumber, statistics.timeMs)
            )
            LogDebug.d(
                TAG,
                String.format("Quality: %f, time: %f", statistics.quality, statistics.timeSeconds)
            )
            onVideoProgress(progress)
        }
        // The codes are handled as in the audio pass, but success leads to onVideoComplete.
        FFmpegExecutor.executeAsync(outCmds.apply()) { executionId, returnCode ->
            if (returnCode == 0) {
                onVideoComplete()
            } else if (returnCode == RETURN_CODE_CANCEL) {
                LogDebug.i(TAG, "VIDEO Async command execution cancelled by user.")
                renderLatch?.countDown()
            } else {
                onVideoError(
                    Throwable(
                        String.format(
                            "VIDEO Async command execution failed with returnCode=%d.",
                            returnCode
                        )
                    )
                )
            }
        }
    }

    /**
     * A bound client can call getService to reach this service instance directly.
     */
    inner class MyBinder : Binder() {
        fun getService(): VideoCreatorService {
            return requireContext
        }
    }


    /**
     * Sends START to the progress receiver and starts foreground mode with the in-progress text
     * and an empty percentage suffix.
     */
    inner class SyncMakingVideoStart : Runnable {
        override fun run() {
            videoCreatorApp?.onProgressReceiver?.invoke(VideoCreatorApp.ProgressType.START, null)
            notificationForeground(
                getString(R.string.creating_video_label),
                String.format(getString(R.string.making_in_progress), "")
            )
        }
    }

    inner class SyncMakingVideoProgress(private val increment: Int) : Runnable {
        override fun run() {
            var finalProgress = 25
            // Maps pass progress onto 25–100, e.g. 50 gives 25 + 37 = 62 after truncation and 100
            // gives 100. When a track exists, the audio pass and the video pass both run through
            // this range.
            finalProgress += (increment * 75 / 100.0f).toInt()
            videoCreatorApp?.onProgressReceiver?.invoke(
                VideoCreatorApp.ProgressType.PROGRESS,
                finalProgress
            )
            notificationProgress(
                finalProgress,
                getString(R.string.creating_video_label),
                String.format(getString(R.string.making_in_progress), " $finalProgress%")
            )
        }
    }

    /**
     * Resets the shared flags and clears all notifications before the finish notice is posted, so
     * only the notice remains. The notice carries the output path and opens VideoPlayerActivity.
     * The latch is released last, after the receiver has had 100 and FINISH.
     */
    inner class SyncMakingVideoFinished(private val videoPath: String) : Runnable {
        override fun run() {
            isVideoRendering = false
            isRunBackgroundFirstTime = false
            hasErrorWhileVideoRendering = false
            if (notificationManager != null)
                notificationManager?.cancelAll()
            stopForeground(true)
            stopSelf()
            val bundle = Bundle()
            bundle.putString("video_file_input_path", videoPath)
            bundle.putBoolean("video_file_path_from_progress", true)
            notificationUpdate(
                getString(R.string.app_name),
                String.format(getString(R.string.video_craeted_finish_label), "\uD83D\uDE0D"),
                bundle = bundle,
                c = VideoPlayerActivity::class.java
            )
            videoCreatorApp?.onProgressReceiver?.invoke(VideoCreatorApp.ProgressType.PROGRESS, 100)
            videoCreatorApp?.onProgressReceiver?.invoke(
                VideoCreatorApp.ProgressType.FINISH,
                videoPath
            )
            renderLatch?.countDown()
        }
    }

    /**
     * Mirrors the finish path. It marks the error, clears notifications, shows a red error notice
     * that opens ExportVideoActivity, sends ERROR with the message and then releases the latch.
     */
    inner class MakingVideoError(private val error: String) : Runnable {
        override fun run() {
            hasErrorWhileVideoRendering = true
            isVideoRendering = false
            if (notificationManager != null)
                notificationManager?.cancelAll()
            stopForeground(true)
            stopSelf()
            notificationUpdate(
                String.format(getString(R.string.making_video_error_label)),
                String.format(getString(R.string.making_video_error_message), "\uD83D\uDE1F"),
                R.color.colorRed,
                c = ExportVideoActivity::class.java
            )
            videoCreatorApp?.onProgressReceiver?.invoke(VideoCreatorApp.ProgressType.ERROR, error)
            renderLatch?.countDown()
        }
    }

    /**
     * Registers audio.mp3 with MediaStore and asks the media scanner to index it. Each step has
     * its own try, so a failure is only printed. It then deletes the audio list and runs the video
     * pass on the executor's callback thread.
     */
    private fun onAudioComplete() {
        try {
            val contentResolver = contentResolver
            val audioUri = Constants.MEDIA.STORE.AUDIO.EXTERNAL_CONTENT_URI
            val contentValues = ContentValues()
            contentValues.put(MediaStore.Audio.Media.IS_MUSIC, true)
            contentValues.put(MediaStore.Audio.Media.SIZE, audioFile!!.length())
            contentValues.put(
                MediaStore.Audio.Media.MIME_TYPE,
                FileHelper.getMimeType(audioFile.toString())
            )
            contentValues.put(MediaStore.Audio.Media.TITLE, audioFile!!.name.toString())
            contentValues.put(
                MediaStore.Audio.Media.ALBUM,
                ResourcesCompat.getString(requireContext, R.string.app_name)
            )
            contentValues.put(
                MediaStore.Audio.Media.ARTIST,
                ResourcesCompat.getString(requireContext, R.string.app_name)
            )
            contentValues.put(MediaStore.Audio.Media.DATA, audioFile.toString())
            contentResolver.insert(audioUri, contentValues)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://$audioFile")
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        FFmpegExecutor.resetStatistics()
        isAudioComplete = true
        audioIp?.delete()
        LogDebug.i(TAG, "AUDIO Async command execution completed successfully.")
        joinVideo()
    }

    /**
     * Audio failures share the video error handling, so the user sees the same error notice and
     * ERROR callback.
     */
    private fun onAudioError(err: Throwable) {
        onVideoError(err)
    }


    private fun onAudioProgress(progress: Int) {
        onVideoProgress(progress)
    }

    /**
     * Runs when the video pass succeeds. It posts 100% progress, registers the file with
     * MediaStore, requests a media scan, and on the main thread clears temp files and selections
     * before posting the finish runnable.
     */
    private fun onVideoComplete() {
        System.gc()
        mCoroutineScope.launch {
            handler.post(SyncMakingVideoProgress(100))
        }
        LogDebug.i(TAG, "VIDEO Async command execution completed successfully.")
        try {
            val contentValues = ContentValues()
            var s = videoPath
            if (videoPath != null) {
                // The title is the path without its extension, e.g. /a/b/clip.mp4 becomes
                // /a/b/clip. A path with no dot makes substring throw, and the catch below then
                // skips only the MediaStore insert.
                s = videoPath?.substring(0, videoPath?.lastIndexOf(".")!!)
            }
            contentValues.put(MediaStore.Video.Media.TITLE, s)
            contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, s)
            contentValues.put(
                MediaStore.Video.Media.MIME_TYPE,
                FileHelper.getMimeType(videoPath.toString())
            )
            // MediaStore stores DATE_ADDED in seconds, hence the division by 1000.
            contentValues.put(
                MediaStore.Video.Media.DATE_ADDED,
                System.currentTimeMillis() / 1000
            )
            contentValues.put(MediaStore.Video.Media.ARTIST, getString(R.string.app_name))
            contentValues.put(MediaStore.Video.Media.DATA, videoPath.toString())
            contentResolver.insert(
                Constants.MEDIA.STORE.VIDEO.EXTERNAL_CONTENT_URI,
                contentValues
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        try {
            sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://$videoPath")
                )
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // The finish runnable is posted from inside this block, so it runs after the temp
        // directory is deleted and the selection is cleared.
        handler.post {
            FileHelper.deleteTempDir()
            videoCreatorApp?.clearAllSelection()
            mCoroutineScope.launch {
                handler.post(SyncMakingVideoFinished(videoPath.toString()))
            }
        }
    }

    /**
     * Uses the throwable's localized message when there is one, otherwise a generic error string,
     * and shows it through MakingVideoError on the main thread.
     */
    private fun onVideoError(err: Throwable) {
        LogDebug.i (TAG, err.message)
        val localizedMessage = err.localizedMessage
        if (localizedMessage != null) {
            mCoroutineScope.launch {
                handler.post(MakingVideoError(localizedMessage))
            }

        } else {
            mCoroutineScope.launch {
                handler.post(
                    MakingVideoError(
                        ResourcesCompat.getString(
                            requireContext,
                            R.string.converting_error_exception
                        )
                    )
                )
            }
        }
    }


    /**
     * Called from FFmpeg callback threads; the coroutine only hands the update to the main
     * handler.
     */
    private fun onVideoProgress(progress: Int) {
        mCoroutineScope.launch {
            handler.post(SyncMakingVideoProgress(progress))
            LogDebug.d("RENDERING_PROGRESS", progress.toString())
        }
    }

    /**
     * Returns the same MyBinder for every bind.
     */
    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    /**
     * The service itself, used wherever a Context argument is needed.
     */
    private val requireContext get() = this

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }


    /**
     * From API 23 the PendingIntents are created immutable; FLAG_UPDATE_CURRENT replaces the
     * extras of an existing intent with request code 23.
     */
    private val flags: Int
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        }


    /**
     * Creates the low-importance channel on API 26 and above, builds a notification that opens
     * ExportVideoActivity, and starts foreground mode under id 32. The builder is kept for later
     * progress updates.
     */
    private fun notificationForeground(title: String, text: String) {
        val builder: NotificationCompat.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = getString(R.string.notification_channel_id)
            val notificationChannels = NotificationChannel(
                notificationChannel, title, NotificationManager.IMPORTANCE_LOW
            )
            notificationChannels.enableVibration(false)
            notificationChannels.setShowBadge(false)
            notificationManager?.createNotificationChannel(notificationChannels)
        }
        val intent1 = Intent(this, ExportVideoActivity::class.java)
        builder = NotificationCompat.Builder(this, getString(R.string.notification_channel_id))
        builder.setContentTitle(title)
        builder.setContentText(text)
        builder.setContentIntent(
            PendingIntent.getActivity(
                requireContext, 23, intent1, flags
            )
        )
        builder.setOngoing(false)
        builder.setAutoCancel(false)
        builder.setOnlyAlertOnce(true)
        builder.setShowWhen(true)
        builder.setSmallIcon(R.drawable.ic_notify)
        builder.setPriority(Notification.PRIORITY_LOW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.color = ContextCompat.getColor(requireContext, R.color.colorPrimary)
        }
        startForeground(32, builder.build())
        notificationCompat = builder
    }


    /**
     * Does nothing until notificationForeground has stored a builder. It reuses id 32, so each
     * call replaces the foreground notification with the new percentage.
     */
    private fun notificationProgress(
        progressPercentage: Int, title: String,
        text: String
    ) {
        if (notificationCompat != null) {
            notificationCompat?.setContentTitle(title)
            notificationCompat?.setContentText(text)
            notificationCompat?.setProgress(100, progressPercentage, false)
            notificationCompat?.setOngoing(true)
            notificationCompat?.setWhen(System.currentTimeMillis())
            notificationCompat?.setAutoCancel(false)
            notificationCompat?.setOnlyAlertOnce(true)
            notificationManager?.notify(32, notificationCompat?.build())
        }
    }

    /**
     * Builds a new notification under the same id 32 with a title tinted by colorRes. When a class
     * is given, tapping it opens that activity with the bundle as extras. The stored builder is
     * replaced with this one.
     */
    private fun notificationUpdate(
        title: String,
        text: String,
        @ColorRes colorRes: Int = R.color.colorPrimary,
        bundle: Bundle? = null,
        c: Class<*>?
    ) {
        val builder: NotificationCompat.Builder?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = getString(R.string.notification_channel_id)
            val notificationChannels = NotificationChannel(
                notificationChannel, title, NotificationManager.IMPORTANCE_LOW
            )
            notificationChannels.enableVibration(false)
            notificationChannels.setShowBadge(false)
            notificationManager?.createNotificationChannel(notificationChannels)
        }
        val color = ContextCompat.getColor(requireContext, colorRes)
        builder = NotificationCompat.Builder(this, getString(R.string.notification_channel_id))
        builder.setContentTitle(Html.fromHtml("""<font color="$color">$title</font>"""))
        builder.setContentText(text)
        if (c != null) {
            val intent = Intent(requireContext, c)
            bundle?.let { intent.putExtras(it) }
            builder.setContentIntent(
                PendingIntent.getActivity(
                    requireContext, 23, intent, flags
                )
            )
        }
        builder.setOngoing(true)
        builder.setWhen(0)
        builder.setAutoCancel(true)
        builder.setSmallIcon(R.drawable.ic_notify)
        builder.priority = Notification.PRIORITY_LOW
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.color = ContextCompat.getColor(requireContext, R.color.colorPrimary)
        }
        notificationManager?.notify(32, builder.build())
        notificationCompat = builder
    }


}
