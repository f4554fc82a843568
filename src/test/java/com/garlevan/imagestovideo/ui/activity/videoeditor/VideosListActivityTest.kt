/*
 * Robolectric tests of VideosListActivity against real video files. Each test writes clips with
 * ffmpeg into Movies/ImagesToVideo and adds a MediaStoreStandIn row for each one.
 * FfprobeRetrieverShadow replaces MediaMetadataRetriever, so duration, width and height come from
 * running ffprobe on the file. The first test checks the rows shown, newest first, without the
 * file that can't be read, and then deletes them through edit, select all and a confirm dialog.
 * The second checks that a row selected from its options menu and a row tapped afterwards are
 * counted together in the action bar title.
 */
package com.garlevan.imagestovideo.ui.activity.videoeditor

import android.content.Context
import android.content.DialogInterface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.android.providers.media.MediaStoreStandIn
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.view.EmptyRecyclerView
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import unnamed.FileUtils

/** Test-only: the retriever reads the real file with ffprobe; a file it can't read throws, as on a device. */
@Implements(MediaMetadataRetriever::class)
class FfprobeRetrieverShadow : ShadowMediaMetadataRetriever() {
    /**
     * Filled by setDataSource and read by extractMetadata, so setDataSource must be called first;
     * until then every key gives null.
     */
    private var facts = emptyMap<String, String>()

    @Implementation
    override fun setDataSource(path: String) {
        // Only the first video stream is queried, and default=nw=1 prints plain lines such as
        // width=320.
        val probe = ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0",
            "-show_entries", "stream=width,height:format=duration", "-of", "default=nw=1", path).start()
        val lines = probe.inputStream.bufferedReader().readLines()
        // The output is read before waitFor, so ffprobe cannot stall on a full pipe; a non-zero
        // exit becomes an IllegalArgumentException.
        if (probe.waitFor() != 0) throw IllegalArgumentException("setDataSource failed: $path")
        // Each line is split at = into a key and a value; for example, duration=2.000000 maps
        // duration to 2.000000.
        facts = lines.map { it.split("=") }.associate { it[0] to it[1] }
    }

    @Implementation
    override fun setDataSource(context: Context, uri: Uri) = setDataSource(uri.path!!)

    @Implementation
    override fun extractMetadata(keyCode: Int): String? = when (keyCode) {
        // ffprobe reports seconds and the platform key expects whole milliseconds; for example,
        // 2.000000 becomes 2000.
        MediaMetadataRetriever.METADATA_KEY_DURATION -> facts["duration"]?.let { (it.toDouble() * 1000).toLong().toString() }
        MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH -> facts["width"]
        MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT -> facts["height"]
        else -> null
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FfprobeRetrieverShadow::class])
class VideosListActivityTest {

    /**
     * Checks the condition before idling and fails with timed out after 30 s; the main looper only
     * moves between checks.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        }
    }

    /** A video as the export leaves it: the file under Movies/ImagesToVideo and its media-store row. */
    private fun exported(name: String, seconds: Int, added: Long, make: (File) -> Unit): File {
        // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, so an added value of
        // 1000 gives a DATE_TAKEN of 1000000. The file is written by make before its row is added.
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "ImagesToVideo")
        val file = File(dir.apply { mkdirs() }, name)
        make(file)
        MediaStoreStandIn.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file,
            MediaStore.MediaColumns.DATE_ADDED to added, MediaStore.MediaColumns.DATE_TAKEN to added * 1000)
        return file
    }

    /**
     * Returns a writer for exported that encodes a solid blue clip of the given length and size
     * with mpeg4; ffmpeg's combined output becomes the assertion message if it exits non-zero.
     */
    private fun ffmpeg(seconds: Int, size: String) = { file: File ->
        val run = ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=blue:s=$size:d=$seconds",
            "-c:v", "mpeg4", file.absolutePath).redirectErrorStream(true).start()
        assertEquals(run.inputStream.bufferedReader().readText(), 0, run.waitFor())
    }

    @Test
    fun listsTheExportedVideosAndDeletesTheSelected() {
        MediaStoreStandIn.register()
        val one = exported("one.mp4", 1, 1000, ffmpeg(1, "160x120"))
        val two = exported("two.mp4", 2, 2000, ffmpeg(2, "320x240"))
        // The newest row is a file no retriever can read; the older ones are still listed.
        exported("broken.mp4", 0, 3000) { it.writeText("not a video") }

        val activity = Robolectric.buildActivity(VideosListActivity::class.java).setup().get()
        val list = activity.findViewById<EmptyRecyclerView>(R.id.recycler_view)
        // The list settles at two children, because the row for the unreadable file is left out.
        idleUntil { list.childCount == 2 }
        val rows = (0 until 2).map { list.getChildAt(it) }.map { row ->
            listOf(R.id.video_title_textview, R.id.video_time_textview, R.id.video_size_textview, R.id.video_resolution_textview)
                .map { row.findViewById<TextView>(it).text.toString() }
        }
        // Newest DATE_ADDED first, so two (2000) comes above one (1000); each title drops its
        // extension and each length reads as hh:mm:ss.
        assertEquals(listOf(
            listOf("two", "00:00:02", FileUtils.formatSize(two.length()), "320x240"),
            listOf("one", "00:00:01", FileUtils.formatSize(one.length()), "160x120")), rows)

        val shadow = shadowOf(activity)
        // The order matters: edit mode first, then select all, then delete, which asks for
        // confirmation in an AlertDialog.
        shadow.clickMenuItem(R.id.item_edit)
        shadow.clickMenuItem(R.id.item_select_all)
        shadow.clickMenuItem(R.id.item_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { list.adapter!!.itemCount == 0 }

        // Both selected files are gone from storage.
        assertFalse(one.exists() || two.exists())
        // Reads every TITLE still in the video table; generateSequence stops at the first null,
        // which comes once moveToNext returns false.
        val left = activity.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.MediaColumns.TITLE), null, null, null)!!.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        // Only the unreadable row remains, because select all covered only the rows that were
        // listed.
        assertEquals(listOf("broken"), left)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_message_textview).visibility)
    }

    @Test
    fun aRowSelectedFromItsOptionsCountsWithTheRowsTappedAfterIt() {
        MediaStoreStandIn.register()
        exported("one.mp4", 1, 1000, ffmpeg(1, "160x120"))
        exported("two.mp4", 1, 2000, ffmpeg(1, "160x120"))
        val activity = Robolectric.buildActivity(VideosListActivity::class.java).setup().get()
        val list = activity.findViewById<EmptyRecyclerView>(R.id.recycler_view)
        idleUntil { list.childCount == 2 }

        // A long press opens the row's options in an AlertDialog that holds its own RecyclerView.
        list.getChildAt(0).performLongClick()
        val options = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<RecyclerView>(R.id.recycler_view)!!
        // The fifth option, Select
        options.scrollToPosition(4)
        // The options list binds holders only for laid-out positions, so the test waits after
        // scrolling before clicking.
        idleUntil { options.findViewHolderForAdapterPosition(4) != null }
        options.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        // The title ends in the count, and " 1" shows that the long-pressed row is selected.
        idleUntil { activity.supportActionBar!!.title.toString().endsWith(" 1") }
        // In selection mode, a plain tap on the second row adds it to the selection.
        list.getChildAt(1).performClick()
        idleUntil { list.adapter!!.itemCount == 2 }
        // The title is items_label, then a space, then the count of selected rows.
        assertEquals(activity.getString(R.string.items_label) + " 2", activity.supportActionBar!!.title.toString())
    }
}
