/*
 * Robolectric tests for the video editor. Each test fills the app's selected images with small
 * generated JPEGs, opens EditVideoActivity and taps its tabs to change the theme, speed, ratio,
 * music and photo list. Rendering is not automatic: the editor only starts ImagesCreatorService,
 * and renderFrames() takes that intent and handles it on the test thread. After that,
 * app.selectedFolders holds FRAMES_PER_SLIDE entries per photo. openTab() and tap() reach each
 * tab's list through the ViewPager's FragmentsPagerAdapter, and export() confirms the export
 * dialog and returns the activity it started. Choices are observed on VideoCreatorApp, which holds
 * the images, music, speed and sizes.
 */
package com.garlevan.imagestovideo.ui.activity.videoeditor

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.db.VideoDraftDbManager
import com.garlevan.imagestovideo.services.ImagesCreatorService
import com.garlevan.imagestovideo.ui.activity.songeditor.SongsLibraryActivity
import com.garlevan.imagestovideo.ui.adapter.FragmentsPagerAdapter
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import unnamed.FileUtils
import unnamed.ImageData

@RunWith(RobolectricTestRunner::class)
class EditVideoActivityTest {
    private val app get() = RuntimeEnvironment.getApplication() as VideoCreatorApp

    /**
     * Each photo is a 40x30 JPEG saved at quality 90 as photo0.jpg, photo1.jpg and so on, and is
     * added to the app's selected images in that order.
     */
    private fun addPhotos(count: Int) = repeat(count) { i ->
        val file = File(app.cacheDir, "photo$i.jpg")
        FileOutputStream(file).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        app.addImage(ImageData().apply { imagePath = file.absolutePath })
    }

    /** Runs the render the editor started last. */
    private fun renderFrames() {
        // The intent comes from Robolectric's record of started services and must name
        // ImagesCreatorService.
        val intent = shadowOf(app).nextStartedService
        assertEquals(ImagesCreatorService::class.java.name, intent.component?.className)
        // The service is built and its intent handled synchronously, so the frame files exist when
        // this returns.
        Robolectric.buildIntentService(ImagesCreatorService::class.java, intent).create().handleIntent()
    }

    /** Taps the editor's tab and gives that tab's list. */
    private fun openTab(editor: ActivityController<EditVideoActivity>, tab: Int): RecyclerView {
        val activity = editor.get()
        val tabs = activity.findViewById<RecyclerView>(R.id.menu_recycler_view)
        // Scrolling ensures the tab's view holder exists, and the 100 ms idle lets layout create
        // it before the lookup.
        tabs.scrollToPosition(tab)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        tabs.findViewHolderForAdapterPosition(tab)!!.itemView.findViewById<View>(R.id.button_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // requireView() throws if the returned fragment has no view, so the tab must have been
        // shown by the click above.
        val fragment = (activity.findViewById<ViewPager>(R.id.view_pager).adapter as FragmentsPagerAdapter).getItem(tab)
        return fragment.requireView().findViewById(R.id.recycler_view)
    }

    /** Taps the view of the item at position in the list, then lets its animation end. */
    private fun tap(list: RecyclerView, position: Int, view: Int = R.id.clicker_view) {
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(view).performClick()
        // One simulated second covers the item's animation before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Opens the tab, then taps the default clicker_view at the given position.
     */
    private fun tap(editor: ActivityController<EditVideoActivity>, tab: Int, position: Int) = tap(openTab(editor, tab), position)

    private fun export(editor: ActivityController<EditVideoActivity>): Intent {
        // The export menu opens a dialog. Its positive button confirms, and the idle lets the
        // activity start the next screen.
        shadowOf(editor.get()).clickMenuItem(R.id.action_export)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(editor.get()).nextStartedActivity
    }

    @Test
    fun rendersTheThemeTakesTheChoicesAndExports() {
        addPhotos(2)
        val arrange = Robolectric.buildActivity(PhotoArrangeActivity::class.java).setup().get()
        shadowOf(arrange).clickMenuItem(R.id.menu_done)
        // The editor is built from the very intent that PhotoArrangeActivity's done menu started.
        val editor = Robolectric.buildActivity(EditVideoActivity::class.java, shadowOf(arrange).nextStartedActivity).setup()
        renderFrames()
        // Two photos give 2 × FRAMES_PER_SLIDE frame paths, and every one of them must exist on
        // disk.
        assertEquals(2 * ImagesCreatorService.FRAMES_PER_SLIDE, app.selectedFolders.size)
        assertTrue(app.selectedFolders.all { File(it).exists() })
        assertTrue(ImagesCreatorService.isRendering)

        // Arguments are tab then item: tab 2 item 1 sets outputPath, tab 3 item 3 sets speed 2.5,
        // and tab 5 item 1 gives width 854 and canvas height 480.
        tap(editor, 2, 1)
        assertEquals("frames/frame_01.png", app.outputPath)
        tap(editor, 3, 3)
        assertEquals(2.5f, app.playbackSpeed)
        tap(editor, 5, 1)
        assertEquals(854, app.videoSettings.getWidthPixel())
        assertEquals(480, VideoCreatorApp.getCanvasHeight())
        // The new ratio started another render. Its frame count is still 2 × FRAMES_PER_SLIDE.
        renderFrames()
        assertEquals(2 * ImagesCreatorService.FRAMES_PER_SLIDE, app.selectedFolders.size)

        val exportIntent = export(editor)
        assertEquals(ExportVideoActivity::class.java.name, exportIntent.component?.className)
        assertTrue(exportIntent.getStringExtra("video_name")!!.endsWith(".mp4"))
        assertEquals(5, app.transitionIndex)
    }

    @Test
    fun aRatioPickedInAReopenedEditorIsTheOnlyOneChecked() {
        addPhotos(1)
        val first = Robolectric.buildActivity(EditVideoActivity::class.java).setup()
        tap(first, 5, 1)
        // Item 1 was picked in this first editor, which is destroyed before the second one opens.
        first.pause().stop().destroy()
        val list = openTab(Robolectric.buildActivity(EditVideoActivity::class.java).setup(), 5)
        // Tapping item 0 in the new editor must clear item 1's mark, leaving only row 0 with
        // checked_parent visible.
        tap(list, 0)
        assertEquals(listOf(View.VISIBLE, View.GONE), (0..1).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.checked_parent).visibility
        })
    }

    @Test
    fun musicTabSelectsAndClearsABuiltInTrackAndOpensTheLibrary() {
        addPhotos(1)
        val editor = Robolectric.buildActivity(EditVideoActivity::class.java).setup()
        val list = openTab(editor, 4)
        // Six rows in total: row 0 holds the add button used below, and row 1 is the first
        // built-in track.
        assertEquals(6, list.adapter!!.itemCount)
        assertEquals("Track 1", list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.name_textview).text)

        tap(list, 1, R.id.select_button)
        val temp = FileUtils.tempAudioFile()
        // Selecting a track copies raw resource _1 byte for byte into FileUtils.tempAudioFile().
        assertArrayEquals(app.resources.openRawResource(R.raw._1).readBytes(), temp.readBytes())
        assertEquals(temp.absolutePath, app.selectedMusic!!.path)
        // chunkCount only has to fall within 60 of 3056, that is, between 2996 and 3116.
        assertEquals(3056.0, app.selectedMusic!!.chunkCount.toDouble(), 60.0)

        // A second tap on the selected track asks for confirmation. Accepting it deletes the temp
        // file and clears selectedMusic.
        tap(list, 1, R.id.select_button)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(temp.exists())
        assertNull(app.selectedMusic)

        tap(list, 0, R.id.add_button)
        assertEquals(SongsLibraryActivity::class.java.name, shadowOf(editor.get()).nextStartedActivity.component?.className)
        // The song editor's save (SongsTest) ends so: the add row then shows the cut
        app.isMusicPending = true
        app.videoTitle = "cut"
        // The callback is invoked with 101 and an empty message. Once the looper runs, row 0 must
        // show videoTitle.
        app.progressCallback!!(101, "")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("cut", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.name_textview).text)
    }

    @Test
    fun removingAPhotoDropsItsSlides() {
        addPhotos(3)
        val editor = Robolectric.buildActivity(EditVideoActivity::class.java).setup()
        renderFrames()
        assertEquals(3 * ImagesCreatorService.FRAMES_PER_SLIDE, app.selectedFolders.size)

        // Tab 0's fragment holds the photo list, and its first row's remove button drops photo0.
        val list = (editor.get().findViewById<ViewPager>(R.id.view_pager).adapter as FragmentsPagerAdapter)
            .getItem(0).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.remove_imageview).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Removing a photo starts another render, run here. Three photos minus one leaves 2 ×
        // FRAMES_PER_SLIDE frames.
        renderFrames()
        assertEquals(2, app.selectedImages.size)
        assertEquals(2 * ImagesCreatorService.FRAMES_PER_SLIDE, app.selectedFolders.size)
    }

    @Test
    fun leavingTheEditorKeepsADraftThatReopensIt() {
        addPhotos(3)
        val first = Robolectric.buildActivity(EditVideoActivity::class.java).setup()
        // A choice is made in tab 3 before leaving, and destroying the editor is what leaves the
        // draft behind.
        tap(first, 3, 0)
        first.pause().stop().destroy()
        val store = VideoDraftDbManager(app)
        assertTrue(store.getDraftInfo().hasDraft())

        val photos = app.selectedImages.map { it.imagePath }
        app.selectedImages.clear()
        // App state is overwritten so that the assertions below pass only if opening the draft
        // restores the photos and a speed of 1.0.
        app.playbackSpeed = 2.0f
        val reopened = Robolectric.buildActivity(
            EditVideoActivity::class.java,
            Intent(app, EditVideoActivity::class.java).putExtra("video_is_draft", true)
        ).setup()
        assertEquals(photos, app.selectedImages.map { it.imagePath })
        assertEquals(1.0f, app.playbackSpeed)
        assertEquals("Shine", app.selectedTheme)

        // Exporting the reopened draft removes it from VideoDraftDbManager.
        export(reopened)
        assertFalse(store.getDraftInfo().hasDraft())
    }
}
