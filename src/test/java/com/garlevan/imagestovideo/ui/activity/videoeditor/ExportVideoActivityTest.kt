/*
 * Robolectric tests that drive ExportVideoActivity end to end and check the result with a real
 * ffprobe run. Photos are added to the app and ImagesCreatorService renders them. The export
 * screen is then started, and VideoCreatorService is run from the intent the screen asked for. The
 * finished video is looked up in the media store. setUp registers MediaStoreStandIn, starts a
 * ContentsServer and publishes its URL under AppConfig.SERVER_PROPERTY. tearDown stops the server
 * and clears the property, so each test sees only its own server. ImagesCreatorService.isRendering
 * is static and is therefore reset before every test.
 */
package com.garlevan.imagestovideo.ui.activity.videoeditor

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import com.android.providers.media.MediaStoreStandIn
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.services.ImagesCreatorService
import com.garlevan.imagestovideo.services.VideoCreatorService
import com.garlevan.imagestovideo.ui.model.MusicData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ContentsServer
import unnamed.AppConfig
import unnamed.FileUtils
import unnamed.ImageData
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ExportVideoActivityTest {
    /**
     * A getter rather than a stored value, so every access returns the application of the
     * Robolectric environment the current test runs in.
     */
    private val app get() = RuntimeEnvironment.getApplication() as VideoCreatorApp

    private lateinit var server: ContentsServer

    @Before
    fun setUp() {
        MediaStoreStandIn.register()
        server = ContentsServer.start(ContentsServer.DEFAULT_ROOT)
        System.setProperty(AppConfig.SERVER_PROPERTY, server.url())
        ImagesCreatorService.isRendering = false
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(AppConfig.SERVER_PROPERTY)
    }

    /** Idles the main looper until value gives something other than null/false (ffmpeg runs meanwhile). */
    private fun <T : Any> waitFor(value: () -> T?): T {
        // The deadline uses wall-clock time, so the 90 s limit counts real seconds of background
        // work however far idleFor moves the looper's own clock.
        val end = System.currentTimeMillis() + 90_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)
            // A Boolean false counts as not done, so a predicate can be polled the same way as a
            // nullable lookup; any other non-null value, including true, is returned as is.
            value()?.takeIf { it != false }?.let { return it }
            // The check comes after the probe, so a value that arrives in the last round is still
            // returned before the timeout fires.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
        }
    }

    /** Starts the export screen as the editor does; the service it asks for is run as the system would. */
    private fun export(name: String): ExportVideoActivity {
        val intent = Intent(app, ExportVideoActivity::class.java).putExtra("video_name", name)
        // setup() runs the lifecycle through resume and visible, so by the time it returns the
        // activity has already asked for its service.
        val activity = Robolectric.buildActivity(ExportVideoActivity::class.java, intent).setup().get()
        // Robolectric records started services instead of running them; nextStartedService is null
        // until the activity has asked, and waitFor treats that null as not yet.
        val service = waitFor { shadowOf(app).nextStartedService }
        // The recorded intent is handed to the service, so it sees exactly the extras the activity
        // put in.
        Robolectric.buildService(VideoCreatorService::class.java, service).create().startCommand(0, 1)
        return activity
    }

    @Test
    fun exportsPhotosWithTrackAndFrameToTheMediaStoreAndPlaysIt() {
        // Two solid-colour 64x48 JPEGs give two distinct frames, and the index keeps the file
        // names apart.
        for ((i, color) in listOf(Color.RED, Color.GREEN).withIndex()) {
            val photo = File(app.filesDir, "photo$i.jpg")
            val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            app.addImage(ImageData().apply { imagePath = photo.absolutePath })
        }
        Robolectric.buildService(ImagesCreatorService::class.java,
            Intent().putExtra("selected_theme", app.selectedTheme)).create().startCommand(0, 1)
        // Polls until the service raises isRendering: false keeps waitFor looping and true ends
        // it.
        waitFor { ImagesCreatorService.isRendering }
        // Expected length in seconds, derived from the same app values the export uses; for
        // example, a size of 2 and a playbackSpeed of 30 give 2 * 30 / 30f = 2.0.
        val seconds = app.selectedFolders.size * app.playbackSpeed / 30f
        // The whole seconds go into transitionIndex, and the duration assertion below expects the
        // video to match that truncated number.
        app.transitionIndex = seconds.toInt()
        app.outputPath = "frames/frame_00.png"
        // The raw track is copied to a temp file and selected as music inside the callback; file!!
        // throws if no file was produced.
        FileUtils.copyRawAudioTemp(R.raw._1) { file, _ -> app.selectMusic(MusicData().apply { path = file!!.absolutePath }) }

        val activity = export("slides.mp4")
        val container = activity.findViewById<View>(R.id.export_video_container)
        // The container becoming visible is taken as the sign that the export has finished.
        waitFor { container.visibility == View.VISIBLE }

        // The exported row is found by display name, and its DATA column gives the path of the
        // written file.
        val row = app.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.MediaColumns.DATA), "${MediaStore.MediaColumns.DISPLAY_NAME} = ?", arrayOf("slides.mp4"), null)!!
        // moveToFirst must succeed, or no row was inserted for the export.
        val path = row.use { assertTrue(it.moveToFirst()); it.getString(0) }
        // With default=nw=1, ffprobe prints bare key=value lines without section wrappers, so each
        // fact can be matched as a whole string.
        val probe = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height:format=duration",
            "-of", "default=nw=1", path).redirectErrorStream(true).start()
        val facts = probe.inputStream.bufferedReader().readLines()
        // Passing the facts as the assertion message shows ffprobe's whole output when a check
        // fails.
        assertTrue(facts.toString(), "codec_type=audio" in facts)
        assertTrue(facts.toString(), "width=${VideoCreatorApp.getCanvasWidth()}" in facts && "height=${VideoCreatorApp.getCanvasHeight()}" in facts)
        val duration = facts.first { it.startsWith("duration=") }.substringAfter("=").toFloat()
        // Compared within 0.2 s; for example, seconds of 2.0 accepts any duration from 1.8 to 2.2.
        assertEquals(seconds.toInt().toFloat(), duration, 0.2f)

        activity.findViewById<View>(R.id.share_imageview).performClick()
        // The share action starts a chooser, so the intent to inspect is the one wrapped inside it
        // under EXTRA_INTENT.
        val share = waitFor { shadowOf(app).nextStartedActivity }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The bytes read through the shared stream URI must equal the file's size, which shows the
        // URI resolves to the exported file.
        assertEquals(app.contentResolver.openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM)!!)!!.use { it.readBytes().size }.toLong(), File(path).length())

        activity.findViewById<View>(R.id.clicker_view).performClick()
        val player = waitFor { shadowOf(app).nextStartedActivity }
        // The player receives a plain file path as an extra, not a URI.
        assertEquals(path, player.getStringExtra("video_file_input_path"))
        val playerActivity = Robolectric.buildActivity(VideoPlayerActivity::class.java, player).setup().get()
        // The shadow VideoView records the path it was given, so playback is checked without
        // decoding anything.
        assertEquals(path, shadowOf(playerActivity.findViewById<VideoView>(R.id.video_view)).videoPath)
        // Back after an export goes Home.
        playerActivity.onBackPressed()
        assertEquals("com.garlevan.imagestovideo.ui.activity.MainActivity", waitFor { shadowOf(app).nextStartedActivity }.component?.className)
    }

    @Test
    fun ffmpegFailureReachesError() {
        // The path points to a file that is never written, so the ffmpeg run has no input it can
        // read.
        app.selectedFolders.add(File(app.filesDir, "missing.jpg").absolutePath)
        // Setting the flag directly lets the export start without an ImagesCreatorService run.
        ImagesCreatorService.isRendering = true
        app.transitionIndex = 1
        val activity = export("broken.mp4")
        val message = activity.findViewById<TextView>(R.id.export_video_message)
        // The expected text is built from the same resource and argument the screen uses, so the
        // check does not depend on the resource's wording.
        val error = String.format(activity.getString(R.string.making_video_error_message), "\uD83D\uDE1F")
        // Returns only on an exact match; otherwise it fails with timed out after 90 s.
        waitFor { message.text.toString() == error }
    }
}
