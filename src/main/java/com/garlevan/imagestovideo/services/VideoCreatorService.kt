/*
 * Turns a set of rendered image frames and an optional music track into an MP4 video with FFmpeg,
 * inside an IntentService that runs in the foreground. onHandleIntent reads the video name and
 * length, then starts startJoinAudio and blocks until keepAlive is cleared. startJoinAudio waits
 * for ImagesCreatorService to report rendering, then joins the music into an audio file on a
 * separate thread if a track is selected. renderVideo then writes a frame list and runs the video
 * encode. FFmpeg callbacks are routed through onVideoFinished or onVideoError to Runnable tasks
 * posted on the main thread, which update the shared notification (id 32), call the app's
 * statusCallback, and stop the service.
 */
package com.garlevan.imagestovideo.services

import android.app.IntentService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.text.HtmlCompat
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.ui.activity.videoeditor.ExportVideoActivity
import com.garlevan.imagestovideo.ui.activity.videoeditor.VideoPlayerActivity
import com.garlevan.imagestovideo.util.Constants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.CommandBuilder
import unnamed.FileUtils
import unnamed.Logger
import unnamed.ResourceHelper
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * The optional name goes straight to IntentService. The work of one request spans the worker
 * thread, an extra audio thread, FFmpeg callback threads and the main thread.
 */
class VideoCreatorService @JvmOverloads constructor(name: String? = VideoCreatorService::class.java.name) : IntentService(name) {
    /**
     * Video length in seconds, taken from app.transitionIndex. It is passed as seconds to FFmpeg's
     * -t and multiplied by 1000 to compare against millisecond statistics times.
     */
    private var videoDuration = 0f
    private val binder: IBinder = LocalBinder()
    /**
     * Watermark image, if one exists. When present, renderVideo adds it as an extra input that is
     * half-transparent and scaled.
     */
    private var overlayFile: File? = null
    private var audioFile: File? = null
    /**
     * FFmpeg concat-demuxer list of frame paths and their durations, written by renderVideo.
     */
    private var concatListFile: File? = null
    /**
     * Concat list naming the music track one or more times. It is deleted once the audio join
     * succeeds.
     */
    private var audioListFile: File? = null
    private var videoName: String? = null
    /**
     * Starts as the FFmpeg output path. saveVideoToMediaStore replaces it with the public Movies
     * path that SuccessTask reports.
     */
    private var outputPath: String? = null
    private var startTime = 0L
    private var notificationBuilder: NotificationCompat.Builder? = null
    private var notificationManager: NotificationManager? = null
    /**
     * The application instance is looked up only on first access, after the service exists.
     */
    private val appLazy = lazy {
        VideoCreatorApp.getInstance()
    }
    private val app
        get() = appLazy.value
    /**
     * Set once the audio step has finished or been skipped because there is no music.
     */
    private var audioDone = false
    /**
     * Last FFmpeg log line seen during the audio join. It is logged only when that join fails.
     */
    private var audioLog = ""

    /**
     * Process-wide flags shared with other components. ErrorTask and SuccessTask update running
     * and stopping when the job ends.
     */
    companion object ServiceFlags {
        var running = false
        /**
         * Set to true when the video encode starts in renderVideo.
         */
        var processing = false
        var stopping = false
        val logTag = VideoCreatorService::class.java.canonicalName

        fun isStopping(): Boolean {
            return stopping
        }

        fun isRunning(): Boolean {
            return running
        }

        fun setStoppingFlag(flag: Boolean) {
            stopping = flag
        }

        fun setRunningFlag(flag: Boolean) {
            running = flag
        }
    }

    /**
     * Returns a binder with no methods, so binding only ties a client to the service's lifetime.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // Fetched here so notification methods can use it. Those methods tolerate null with safe
        // calls.
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Throws if the intent or its extras are missing. After startJoinAudio returns, the method
     * spins until a final task clears keepAlive.
     */
    override fun onHandleIntent(intent: Intent?) {
        videoName = intent!!.extras!!.getString("video_name")
        // transitionIndex is read as the video length in seconds, e.g. 12 gives a 12 s video.
        videoDuration = app.transitionIndex.toFloat()

        // musicPath stays null when no track is selected, and every later music check then sees no
        // file.
        app.selectedMusic?.let {
            musicPath = it.path
        }

        startJoinAudio()

        // The IntentService stops once this returns, so the worker waits for SuccessTask/ErrorTask.
        while (keepAlive) Thread.sleep(100)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    /**
     * Written on the main thread by SuccessTask or ErrorTask and read by the worker loop, so it
     * must be volatile to be seen across threads.
     */
    @Volatile private var keepAlive = true

    private var musicPath: String? = null
    /**
     * All task Runnables are posted here so notifications and statusCallback run on the main
     * thread.
     */
    private var mainHandler = Handler(Looper.getMainLooper())
    /**
     * Coroutines on the default dispatcher only hop to mainHandler. They do no work of their own.
     */
    private var scope = CoroutineScope(Dispatchers.Default)

    /**
     * Holds no fields or methods; onBind returns it only to allow binding.
     */
    inner class LocalBinder : Binder()

    /**
     * Runs on the IntentService worker thread. It blocks until frames are ready, then hands the
     * rest to a new thread and returns.
     */
    private fun startJoinAudio() {
        startTime = System.currentTimeMillis()

        // Posting to the main thread creates the foreground notification before any FFmpeg work
        // starts.
        mainHandler.post(StartProgressTask())

        // Wait until ImagesCreatorService reports ready
        while (true) {
            // Polls every 200 ms until ImagesCreatorService says it is rendering.
            if (ImagesCreatorService.isRendering) {
                break
            }
            Thread.sleep(200)
        }

        // Audio runs on its own thread, and this method returns right away (onHandleIntent then waits
        // for the end). renderVideo then runs either on this thread (no music) or from the FFmpeg
        // completion callback (after the audio join).
        Thread {
            try {
                // Only an existing file at musicPath triggers the audio join. A missing or null
                // path goes straight to the video encode without sound.
                if (FileUtils.fileExists(musicPath)) {
                    audioListFile = FileUtils.audioFile("audio.txt")
                    audioFile = FileUtils.audioFile("audio.mp3")

                    // appendLine adds to the file, so leftovers from an earlier export must be
                    // removed first.
                    audioFile?.delete()
                    audioListFile?.delete()

                    // Repeat the track in the concat list until it is long enough for the video
                    var i = 0
                    while (true) {
                        FileUtils.appendLine(audioListFile, String.format("file '%s'", app.selectedMusic!!.path))

                        // Loop ends once the track list is long enough: with a 12 s video (12000
                        // ms) and a chunkCount of 5000, i reaches 3, so the track is listed four
                        // times. A track of unknown length (chunkCount 0) is listed once.
                        if (app.selectedMusic!!.chunkCount <= 0 || videoDuration * 1000F <= app.selectedMusic!!.chunkCount * i) {
                            // -safe 0 lets the concat list hold absolute paths. -t cuts the joined
                            // track to exactly videoDuration seconds, and -c copy avoids
                            // re-encoding the audio.
                            val command = CommandBuilder()
                            command.add("-f")
                            command.add("concat")
                            command.add("-safe")
                            command.add("0")
                            command.add("-i")
                            command.add(audioListFile!!.absolutePath)
                            command.add("-t")
                            command.add("" + videoDuration)
                            command.add("-c")
                            command.add("copy")
                            command.add("-preset")
                            command.add("ultrafast")
                            command.add("-ac")
                            command.add("2")
                            command.add(audioFile!!.absolutePath)

                            // Expected length in milliseconds, e.g. 12 s gives 12000, used as the
                            // 100 % mark for progress.
                            val duration = (videoDuration * 1000F)

                            // Keeps only the newest line, overwriting audioLog on every message.
                            Config.enableLogCallback { message -> audioLog = message.text }
                            // The callback is global to FFmpeg's Config, so renderVideo later
                            // replaces it with its own.
                            Config.enableStatisticsCallback { statistics ->
                                val progress = statistics.time.toString().toFloat() / duration * 100
                                val progress_int = progress.toInt()
                                Logger.log("RENDERING_PROGRESS", progress_int.toString())
                                Logger.log(logTag, String.format("frame: %d, time: %d", statistics.videoFrameNumber, statistics.time))
                                Logger.log(logTag, String.format("Quality: %f, time: %f", statistics.videoQuality, statistics.videoFps))
                                onVideoProgress(progress.toInt())
                            }

                            // The result arrives on an FFmpeg thread. Only success continues to
                            // onAudioFinished and renderVideo.
                            FFmpeg.executeAsync(command.build(), { executionId, returnCode ->
                                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                                    onAudioFinished()
                                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                                    Logger.debug(logTag, "AUDIO Async command execution cancelled by user.")
                                } else {
                                    Logger.log("RENDERING_AUDIO_PROGRESS", audioLog)
                                    onAudioError(Throwable(String.format("AUDIO Async command execution failed with returnCode=%d.", returnCode)))
                                }
                            })
                            // Stops the repeat loop once the single FFmpeg run has been queued.
                            break
                        }
                        i++
                    }
                } else {
                    // Without music, the video encode runs directly on this helper thread.
                    audioDone = true
                    renderVideo()
                    Logger.debug(logTag, "AUDIO Not Executed. " + musicPath)
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }.start()

        Logger.info(logTag, "joinAudio OK")
    }

    /**
     * Runs on either the audio helper thread or the FFmpeg completion thread. It writes the frame
     * list, builds one FFmpeg command from which optional inputs exist, and starts it
     * asynchronously.
     */
    private fun renderVideo() {
        val currentSelected = app

        concatListFile = File(FileUtils.videoDir(), "video.txt")
        overlayFile = FileUtils.watermarkFile()

        // The list is appended line by line, so any old copy is removed first.
        if (concatListFile!!.exists()) {
            concatListFile?.delete()
        }

        // Each entry gets a "file" line and a "duration" line in seconds, read by the concat
        // demuxer.
        for (i in 0 until currentSelected.selectedFolders.size) {
            FileUtils.appendLine(concatListFile, String.format("file '%s'", currentSelected.selectedFolders[i]))

            // At 30 fps, each frame lasts playbackSpeed/30 s, e.g. playbackSpeed 3 gives 0.1 s per
            // frame.
            if (!VideoCreatorApp.isRampEnabled()) {
                val sec = currentSelected.playbackSpeed / 30f
                FileUtils.appendLine(concatListFile, "duration $sec")
            } else {
                // With the ramp on, the first 30 and last 30 frames last
                // (playbackSpeed+transitionScale)/30 s, e.g. (3+2)/30 ≈ 0.167 s. With 60 frames or
                // fewer, every frame takes the longer duration.
                if (i < 30) {
                    val sec = (currentSelected.playbackSpeed + currentSelected.transitionScale) / 30f
                    FileUtils.appendLine(concatListFile, "duration $sec")
                } else {
                    if (i < currentSelected.selectedFolders.size - 30) {
                        val sec = currentSelected.playbackSpeed / 30f
                        FileUtils.appendLine(concatListFile, "duration $sec")
                    } else {
                        val sec = (currentSelected.playbackSpeed + currentSelected.transitionScale) / 30f
                        FileUtils.appendLine(concatListFile, "duration $sec")
                    }
                }
            }
        }

        // Marks the shared flag that the video encode has begun.
        processing = true

        outputPath = FileUtils.moviesFile(videoName).absolutePath

        val command = CommandBuilder()
        command.add("-r")
        // The input frame rate is 30/playbackSpeed, e.g. playbackSpeed 3 gives 10.0 fps. The same
        // rate is set again for the output.
        command.add((30f / currentSelected.playbackSpeed).toString())
        command.add("-f")
        command.add("concat")
        command.add("-safe")
        command.add("0")
        command.add("-i")
        command.add(concatListFile!!.absolutePath)

        // Frame image only: input 1 is overlaid on the video at the bottom-right corner.
        if (FileUtils.frameFile().exists() && !overlayFile!!.exists()) {
            command.add("-i")
            command.add(FileUtils.frameFile().absolutePath)
            command.add("-filter_complex")
            command.add("overlay=W-w:H-h")
        } else if (FileUtils.frameFile().exists() && overlayFile!!.exists()) {
            command.add("-i")
            command.add(FileUtils.frameFile().absolutePath)
            command.add("-i")
            command.add(overlayFile!!.absolutePath)
            command.add("-filter_complex")
            command.add("[2]colorchannelmixer=aa=0.5,scale=iw*90/100:-1[wm];[0][1]overlay=W-w:H-h[v1];[v1][wm]overlay=x=(main_w-overlay_w*1.6):y=(main_h-overlay_h*1.5)")
        } else if (!FileUtils.frameFile().exists() && overlayFile!!.exists()) {
            command.add("-i")
            command.add(overlayFile!!.absolutePath)
            command.add("-filter_complex")
            command.add("[1]colorchannelmixer=aa=0.5,scale=iw*90/100:-1[wm];[0][wm]overlay=x=(main_w-overlay_w*1.6):y=(main_h-overlay_h*1.5)")
        }

        // The same existence check as startJoinAudio decides whether the joined audio file is
        // added. It then takes the next input index after any overlay inputs.
        if (FileUtils.fileExists(musicPath)) {
            command.add("-i")
            command.add(audioFile!!.absolutePath)
        }

        command.add("-strict")
        command.add("experimental")
        command.add("-r")
        command.add((30f / currentSelected.playbackSpeed).toString())
        command.add("-t")
        command.add("30")
        command.add("-t")
        command.add("" + videoDuration)
        command.add("-c:v")
        command.add("libx264")
        command.add("-preset")
        command.add("ultrafast")
        command.add("-pix_fmt")
        command.add("yuv420p")

        // Stereo audio output is requested only when an audio input was added.
        if (FileUtils.fileExists(musicPath)) {
            command.add("-ac")
            command.add("2")
        }

        command.add(outputPath!!)
        // Milliseconds again, the 100 % mark for encode progress.
        val duration = (videoDuration * 1000F)

        Logger.log(logTag, "VIDEO_DURATION " + duration.toInt())
        Logger.log(logTag, "FFMPEG_COMMANDS " + command.build())

        // Replaces the audio callback. Video progress goes straight to publishVideoProgress.
        Config.enableStatisticsCallback { statistics ->
            val progress = statistics.time.toString().toFloat() / duration * 100
            val progress_int = progress.toInt()
            Logger.log("RENDERING_PROGRESS", progress_int.toString())
            Logger.log(logTag, String.format("frame: %d, time: %d", statistics.videoFrameNumber, statistics.time))
            Logger.log(logTag, String.format("Quality: %f, time: %f", statistics.videoQuality, statistics.videoFps))
            publishVideoProgress(progress.toInt())
        }

        // Success leads to saving and SuccessTask, failure to ErrorTask, and cancellation only
        // logs.
        FFmpeg.executeAsync(command.build(), { executionId, returnCode ->
            if (returnCode == Config.RETURN_CODE_SUCCESS) {
                onVideoFinished()
            } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                Logger.debug(logTag, "VIDEO Async command execution cancelled by user.")
            } else {
                onVideoError(Throwable(String.format("VIDEO Async command execution failed with returnCode=%d.", returnCode)))
            }
        })
    }

    /**
     * Creates the channel on Android O+, where notifications need one. It then promotes the
     * service to the foreground under id 32, which later updates and final notices reuse.
     */
    private fun startForegroundNotification(title: String, text: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(getString(R.string.notification_channel_id), title, NotificationManager.IMPORTANCE_LOW)
            channel.enableVibration(false)
            channel.setShowBadge(false)
            notificationManager?.createNotificationChannel(channel)
        }
        val notificationIntent = Intent(this, ExportVideoActivity::class.java)
        val builder = NotificationCompat.Builder(this, getString(R.string.notification_channel_id))
        builder.setContentTitle(title)
        builder.setContentText(text)
        // Tapping the notification opens ExportVideoActivity. Request code 23 is shared with the
        // final notification's PendingIntent.
        builder.setContentIntent(PendingIntent.getActivity(this, 23, notificationIntent, notificationFlags))
        builder.setShowWhen(false)
        builder.setAutoCancel(false)
        builder.setOngoing(true)
        builder.setOnlyAlertOnce(true)
        builder.setSmallIcon(R.drawable.ic_notify)
        builder.priority = NotificationCompat.PRIORITY_LOW
        val color = ResourceHelper.getColor(this, R.color.colorPrimary)
        builder.color = color
        startForeground(32, builder.build())
        // Kept so updateForegroundNotification can reuse it. If this never ran, updates are
        // skipped.
        notificationBuilder = builder
    }

    private fun updateForegroundNotification(progress: Int, title: String, text: String) {
        if (notificationBuilder != null) {
            notificationBuilder!!.setContentTitle(title)
            notificationBuilder!!.setContentText(text)
            // Determinate bar with a maximum of 100, fed the 25–100 value from ProgressTask.
            notificationBuilder!!.setProgress(100, progress, false)
            notificationBuilder!!.setShowWhen(true)
            notificationBuilder!!.setWhen(System.currentTimeMillis())
            notificationBuilder!!.setAutoCancel(false)
            notificationBuilder!!.setOngoing(true)
            notificationManager?.notify(32, notificationBuilder!!.build())
        }
    }

    /**
     * Posts a dismissible result notice under the same id 32, replacing any progress notice. The
     * optional activity and bundle make up the tap action.
     */
    private fun buildAndShowNotification(title: String, text: String, colorRes: Int = R.color.colorPrimary, bundle: Bundle?, activity: Class<*>?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(getString(R.string.notification_channel_id), title, NotificationManager.IMPORTANCE_LOW)
            channel.enableVibration(false)
            channel.setShowBadge(false)
            notificationManager?.createNotificationChannel(channel)
        }

        val color = ResourceHelper.getColor(this, colorRes)
        val builder = NotificationCompat.Builder(this, getString(R.string.notification_channel_id))
        // Wraps the title in an HTML font tag holding the resolved color integer.
        builder.setContentTitle(HtmlCompat.fromHtml("<font color=\"" + color + "\">" + title + "</font>", 0))
        builder.setContentText(text)
        if (activity != null) {
            val intent = Intent(this, activity)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            builder.setContentIntent(PendingIntent.getActivity(this, 23, intent, notificationFlags))
        }
        builder.setShowWhen(true)
        builder.setWhen(0)
        // Unlike the foreground notice, this one is cleared when tapped.
        builder.setAutoCancel(true)
        builder.setSmallIcon(R.drawable.ic_notify)
        builder.priority = NotificationCompat.PRIORITY_LOW
        builder.color = ResourceHelper.getColor(this, R.color.colorPrimary)
        notificationManager?.notify(32, builder.build())
        notificationBuilder = builder
    }

    /**
     * FLAG_IMMUTABLE exists from API 23 (M), so it is added only there. FLAG_UPDATE_CURRENT
     * refreshes extras on an existing PendingIntent.
     */
    private val notificationFlags: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT

    /**
     * Runs on the FFmpeg completion thread. MediaStore and broadcast failures are only printed, so
     * the video encode still runs.
     */
    private fun onAudioFinished() {
        try {
            val contentResolver = contentResolver
            val base = Constants.MEDIA.STORE.AUDIO.EXTERNAL_CONTENT_URI
            val values = ContentValues()
            values.put(MediaStore.Audio.Media.IS_MUSIC, true)
            values.put(MediaStore.Audio.Media.SIZE, audioFile!!.length())
            values.put(MediaStore.Audio.Media.MIME_TYPE, FileUtils.mimeTypeFromUrl(audioFile.toString()))
            values.put(MediaStore.Video.Media.TITLE, audioFile!!.name.toString())
            values.put(MediaStore.Audio.Media.ALBUM, ResourceHelper.getString2(this, R.string.app_title))
            values.put(MediaStore.Audio.Media.ARTIST, ResourceHelper.getString2(this, R.string.app_title))
            values.put(MediaStore.Audio.Media.DATA, audioFile.toString())

            contentResolver.insert(base, values)
        } catch (ignored: java.lang.Exception) {
            ignored.printStackTrace()
        }

        try {
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + audioFile)))
        } catch (ignored: java.lang.Exception) {
            ignored.printStackTrace()
        }

        FFmpeg.cancel()

        // Marks the audio step done before the list file is removed and the video encode begins on
        // this same thread.
        audioDone = true

        audioListFile?.delete()

        Logger.debug(logTag, "AUDIO Async command execution completed successfully.")

        renderVideo()
    }

    /**
     * Audio and video failures share one path, ending in ErrorTask.
     */
    private fun onAudioError(throwable: Throwable) {
        onVideoError(throwable)
    }

    private fun onVideoProgress(progress: Int) {
        publishVideoProgress(progress)
    }

    /**
     * Runs on the FFmpeg callback thread. The copy to MediaStore happens here synchronously,
     * before cleanup and the success task are posted.
     */
    private fun onVideoFinished() {
        System.gc()

        scope.launch {
            mainHandler.post(ProgressTask(100))
        }

        Logger.debug(logTag, "VIDEO Async command execution completed successfully.")

        try {
            // A failed save is printed and does not stop SuccessTask from being posted.
            saveVideoToMediaStore(Uri.fromFile(File(outputPath.toString())))
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }

        // Temp files and the app's selection state are cleared on the main thread. SuccessTask is
        // queued after that.
        mainHandler.post {
            FileUtils.deleteRecursive(FileUtils.tempDir)

            app.reset()

            scope.launch {
                // outputPath is read at this point, after saveVideoToMediaStore may have replaced
                // it with the public Movies path.
                mainHandler.post(SuccessTask(outputPath.toString()))
            }
        }
    }

    private fun onVideoError(throwable: Throwable) {
        Logger.debug(logTag, throwable.message)
        val error = throwable.localizedMessage

        // Uses the throwable's message if it has one, otherwise a localized generic error string.
        if (error != null) {
            scope.launch {
                mainHandler.post(ErrorTask(error))
            }
            return
        }

        scope.launch {
            mainHandler.post(ErrorTask(ResourceHelper.getString2(this@VideoCreatorService, R.string.converting_error_exception)))
        }
    }

    /**
     * Raw 0–100 progress. ProgressTask maps it onto the 25–100 range.
     */
    private fun publishVideoProgress(progress: Int) {
        scope.launch {
            mainHandler.post(ProgressTask(progress))
            Logger.log("RENDERING_PROGRESS", progress.toString())
        }
    }

    /**
     * Inserts a video row into MediaStore, copies the rendered file's bytes into it, and publishes
     * it. On Q+, the row stays hidden as pending during the copy.
     */
    private fun saveVideoToMediaStore(videoUri: Uri?) {
        if (videoUri == null)
            return

        val contentValues = ContentValues().apply {
            // On Q+, the file is placed under Movies/ImagesToVideo through RELATIVE_PATH.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.Video.VideoColumns.RELATIVE_PATH, "Movies/ImagesToVideo/")
            put(MediaStore.Audio.AudioColumns.TITLE, videoName.toString())
            put(MediaStore.Video.VideoColumns.DISPLAY_NAME, videoName.toString())
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            // MediaStore keeps DATE_ADDED in seconds and DATE_TAKEN in milliseconds, which is why
            // only one value is divided by 1000.
            put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.Video.Media.IS_PENDING, 1)
        }

        // Q+ targets the primary external volume explicitly. Older versions use the legacy
        // external collection.
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY) else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val uri = applicationContext.contentResolver.insert(collection, contentValues)

        try {
            // Throws if the insert returned no row, and the catch below reports it.
            val out = applicationContext.contentResolver.openFileDescriptor(uri!!, "w")
            val fileOutputStream = FileOutputStream(out!!.fileDescriptor)

            val inputStream: InputStream = contentResolver.openInputStream(videoUri)!!
            val buf = ByteArray(8192)
            while (true) {
                val sz = inputStream.read(buf)
                // read returns -1 at end of stream, which ends the copy.
                if (sz <= 0) break
                fileOutputStream.write(buf, 0, sz)
            }
            fileOutputStream.close()
            inputStream.close()

            out.close()
            contentValues.clear()

            // Clearing IS_PENDING makes the finished video visible to other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put(MediaStore.Video.Media.IS_PENDING, 0)
                contentValues.put(MediaStore.Video.Media.IS_PENDING, 0)
                applicationContext.contentResolver.update(uri, contentValues, null, null)
            }

            // Rebuilt as the absolute path under external storage's Movies/ImagesToVideo, joined
            // with the video name.
            outputPath = File(Environment.getExternalStorageDirectory().absolutePath + File.separator + "/Movies/ImagesToVideo/" + videoName).absolutePath
        } catch (ex: Exception) {
            // This runs off the main thread, so the Toast is posted to mainHandler.
            mainHandler.post { Toast.makeText(applicationContext, "error: " + ex.message, Toast.LENGTH_SHORT).show() }
            ex.printStackTrace()
        }
    }

    /**
     * Reports START to the app and turns the service into a foreground service with an initial
     * progress text.
     */
    inner class StartProgressTask : Runnable {
        override fun run() {
            self.app.statusCallback?.invoke(VideoCreatorApp.ExportStatus.START, null)

            val title: String = self.getString(R.string.creating_video_label)
            val text = String.format(self.getString(R.string.making_in_progress), "")

            startForegroundNotification(title, text)
        }
    }

    /**
     * Ends the job as failed. It releases onHandleIntent's wait, drops the foreground notice,
     * shows a red error notice that opens ExportVideoActivity, and reports ERROR with the message.
     */
    inner class ErrorTask(private val error: String) : Runnable {
        override fun run() {
            setStoppingFlag(true)
            setRunningFlag(false)
            keepAlive = false
            self.notificationManager?.cancelAll()
            // The foreground notice is removed first, so the error notice posted afterwards under
            // id 32 stays as an ordinary notification.
            stopForeground(true)
            stopSelf()

            val title = String.format(self.getString(R.string.making_video_error_label))
            val text = String.format(self.getString(R.string.making_video_error_message), "\uD83D\uDE1F")

            self.buildAndShowNotification(
                title,
                text,
                R.color.colorRed,
                null,
                ExportVideoActivity::class.java)

            self.app.statusCallback?.invoke(VideoCreatorApp.ExportStatus.ERROR, error)
        }
    }

    /**
     * Maps raw 0–100 progress onto 25–100 for statusCallback and the notification. Audio and video
     * progress both pass through it, so the bar restarts when the encode starts.
     */
    inner class ProgressTask(private val m_progress: Int) : Runnable {
        override fun run() {
            // For example, 50 gives 25 + 37 = 62 (37.5 truncated), and 100 gives 100.
            val p = 25 + (75f * m_progress.toFloat() / 100f).toInt()

            self.app.statusCallback?.invoke(VideoCreatorApp.ExportStatus.PROGRESS, p)

            val title = self.getString(R.string.creating_video_label)
            val text = String.format(self.getString(R.string.making_in_progress), " $p%")

            self.updateForegroundNotification(p, title, text)
        }
    }

    /**
     * Ends the job successfully. It clears keepAlive, leaves the foreground, and posts a notice
     * that opens VideoPlayerActivity with the saved path.
     */
    inner class SuccessTask(private val output_path: String) : Runnable {
        override fun run() {
            setRunningFlag(false)
            keepAlive = false
            setStoppingFlag(false)
            self.notificationManager?.cancelAll()
            stopForeground(true)
            stopSelf()

            val title = self.getString(R.string.app_title)
            val text = String.format(self.getString(R.string.video_craeted_finish_label), "\uD83D\uDE0D")
            val bundle = Bundle().also { bundle ->
                bundle.putString("video_file_input_path", output_path)
                bundle.putBoolean("video_file_path_from_progress", true)
            }

            self.buildAndShowNotification(title, text, bundle = bundle, activity = VideoPlayerActivity::class.java)
            // A final 100 % PROGRESS is sent before FINISH, which carries the output path.
            self.app.statusCallback?.invoke(VideoCreatorApp.ExportStatus.PROGRESS, 100)
            self.app.statusCallback?.invoke(VideoCreatorApp.ExportStatus.FINISH, output_path)
        }
    }

    /**
     * Gives the inner task classes an explicit reference to the enclosing service.
     */
    private val self: VideoCreatorService
        get() = this
}
