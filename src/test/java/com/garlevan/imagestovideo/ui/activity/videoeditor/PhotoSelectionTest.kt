/*
 * A Robolectric test of the photo-picking flow from the media store through to the edit screen.
 * Photos are written to external storage and registered with MediaStoreStandIn, and the app loads
 * its folders through MediaStoreFetcher. PhotoSelectionActivity and then PhotoArrangeActivity are
 * driven with taps and a simulated drag. MediaStoreFetcher keeps its albums in static maps, so
 * they are cleared before loading. app.selectedImages is the list both screens read and change,
 * and most assertions read it directly.
 */
package com.garlevan.imagestovideo.ui.activity.videoeditor

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.providers.media.MediaStoreStandIn
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.ui.model.MediaStoreFetcher
import com.garlevan.imagestovideo.ui.perms.BasePermission
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhotoSelectionTest {
    /**
     * Looked up on every access, so the instance of the running test is always used.
     */
    private val app get() = VideoCreatorApp.getInstance()

    /**
     * Runs every task queued on the paused main looper; work posted by adapters and click handlers
     * only takes effect after this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Creates count 16x16 PNGs under folder and adds a row for each with DATE_TAKEN set to
     * takenFrom + i; for example, takenFrom 100 and count 3 give 100, 101 and 102.
     */
    private fun addPhotos(folder: String, count: Int, takenFrom: Int) {
        val dir = File(Environment.getExternalStorageDirectory(), folder).apply { mkdirs() }
        for (i in 0 until count) {
            val file = File(dir, "photo$i.png")
            ImageIO.write(BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", file)
            MediaStoreStandIn.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file,
                MediaStore.Images.Media.DATE_TAKEN to takenFrom + i)
        }
    }

    private fun tap(list: RecyclerView, position: Int, id: Int) {
        // A view holder exists only for positions that are laid out, so the position must be on
        // screen; otherwise !! fails the test.
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
        idle()
    }

    /** Long-presses tile [from] of the grid, drags it right past tile [to] and lets go. */
    private fun drag(list: RecyclerView, from: Int, to: Int) {
        val tile = list.findViewHolderForAdapterPosition(from)!!.itemView
        // Every touch stays on the tile's vertical centre line.
        val y = (tile.top + tile.bottom) / 2f
        var x = (tile.left + tile.right) / 2f
        // The drag ends one pixel inside the target tile's right edge, past its centre.
        val end = list.findViewHolderForAdapterPosition(to)!!.itemView.right - 1
        // All events share this down time, which ties them into one gesture.
        val down = SystemClock.uptimeMillis()
        fun send(action: Int) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
            // A second of looper time after each event lets the long-press timeout elapse after
            // DOWN and lets the work posted by each move run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        send(MotionEvent.ACTION_DOWN)
        // Moves in 10 px steps until x reaches end; for example, a start at 60 and an end of 299
        // send 24 moves, the last at x = 300.
        while (x < end) { x += 10; send(MotionEvent.ACTION_MOVE) }
        send(MotionEvent.ACTION_UP)
    }

    @Test
    fun selectCountsNextThenArrangeAndRemove() {
        // Albums left over from an earlier load would count toward the wait below, so they are
        // emptied first.
        MediaStoreFetcher.allImagesAlbum.clear()
        MediaStoreStandIn.register()
        // Two folders with three and two photos give two albums and five images in all.
        addPhotos("DCIM/Camera", 3, 100)
        addPhotos("Pictures/Screenshots", 2, 200)
        shadowOf(app).grantPermissions(*BasePermission.storagePermissions())
        app.loadImageFolders()
        val deadline = System.currentTimeMillis() + 10_000
        // The folders load off the main thread, so this polls for up to 10 s until five images are
        // in allImagesAlbum. It then continues either way and leaves any shortfall for the
        // assertions to report.
        while (MediaStoreFetcher.allImagesAlbum.values.sumOf { it.size } < 5 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        idle()
        assertEquals(2, MediaStoreFetcher.allImagesFolder.size)

        val activity = Robolectric.buildActivity(PhotoSelectionActivity::class.java).setup().get()
        idle()
        val images = activity.findViewById<RecyclerView>(R.id.images_recyclerview)
        val selected = activity.findViewById<RecyclerView>(R.id.selected_images_recyclerview)
        val next = activity.findViewById<View>(R.id.next_button)
        // The grid opens on whichever album selectedImageFolderId names, so the expected count is
        // read from the fetcher rather than fixed at 3 or 2.
        val shown = MediaStoreFetcher.getImageByAlbum(MediaStoreFetcher.selectedImageFolderId)
        assertEquals(shown.size, images.adapter!!.itemCount)

        // Tapping the same photo twice selects it twice, so its badge reads 2; with two selections
        // Next stays disabled, and the third selection below enables it.
        tap(images, 0, R.id.clicker_view)
        tap(images, 0, R.id.clicker_view)
        assertEquals("2", images.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.name_textview).text.toString())
        assertFalse(next.isEnabled)

        // The other album: its photos replace the grid's.
        tap(activity.findViewById(R.id.album_recyclerview), 1, R.id.clicker_view)
        val other = MediaStoreFetcher.getImageByAlbum(MediaStoreFetcher.selectedImageFolderId)
        assertEquals(other.size, images.adapter!!.itemCount)
        // A photo from the second album adds the third selection.
        tap(images, 1, R.id.clicker_view)
        assertEquals(3, app.selectedImages.size)
        assertTrue(next.isEnabled)

        // ✕ in the panel removes one, and the badge follows.
        tap(selected, 0, R.id.img_remove)
        assertEquals(2, app.selectedImages.size)
        // shown[0] is the photo tapped twice; removing its first panel entry drops its imageCount
        // from 2 to 1 and the selections to 2, which disables Next again.
        assertEquals(1, shown[0].imageCount)
        assertFalse(next.isEnabled)

        // Clearing empties the selection and resets every badge count to 0.
        activity.findViewById<View>(R.id.clear_imageview).performClick()
        idle()
        assertTrue(app.selectedImages.isEmpty())
        assertEquals(0, shown[0].imageCount)

        // The modulo keeps positions inside the current album; for example, with 2 photos the taps
        // go to 0, 1, 0 and still make three selections.
        for (i in 0 until 3) tap(images, i % other.size, R.id.clicker_view)
        next.performClick()
        idle()
        // The next screen is only recorded, not opened, so PhotoArrangeActivity is built by hand
        // below.
        assertEquals(PhotoArrangeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        val arrange = Robolectric.buildActivity(PhotoArrangeActivity::class.java).setup().get()
        idle()
        // Opening the arrange screen turns loopEnabled on, and Done turns it off again.
        assertTrue(app.loopEnabled)
        val list = arrange.findViewById<RecyclerView>(R.id.recycler_view)
        // The copy keeps the order before the drag, because selectedImages itself is reordered in
        // place.
        val before = app.selectedImages.toList()
        drag(list, 0, 2)
        // Dragging the first tile past the third turns [a, b, c] into [b, c, a]. Identity hashes
        // check that the very same objects moved, which equality could not show when two
        // selections hold the same photo.
        assertEquals(listOf(before[1], before[2], before[0]).map(System::identityHashCode), app.selectedImages.map(System::identityHashCode))
        // The position labels are rebound after the move, so they read 1, 2, 3 in the new order.
        assertEquals(listOf("1", "2", "3"), (0 until 3).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.txt_textNumber).text.toString() })
        // The moved tile's edit icon opens its own photo, and the edited one lands in its slot.
        tap(list, 2, R.id.edit_imageview)
        // The edit screen is started for a result, and the recorded request supplies the intent to
        // answer.
        val edit = shadowOf(arrange).nextStartedActivityForResult
        assertEquals(before[0].imagePath, edit.intent.getStringExtra("IMAGE_SOURCE"))
        // The result carries the new path under ImgPath, and it replaces the path of the tile that
        // asked, now at index 2.
        shadowOf(arrange).receiveResult(edit.intent, Activity.RESULT_OK, Intent().putExtra("ImgPath", "edited.jpeg"))
        assertEquals(listOf(before[1].imagePath, before[2].imagePath, "edited.jpeg"), app.selectedImages.map { it.imagePath })
        idle()

        tap(list, 0, R.id.remove_imageview)
        assertEquals(2, app.selectedImages.size)
        idle()
        // With two photos left, the first tile's remove control is GONE.
        val remove = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.remove_imageview)
        assertEquals(View.GONE, remove.visibility)

        shadowOf(arrange).clickMenuItem(R.id.menu_done)
        assertFalse(app.loopEnabled)
        // Done switches loopEnabled off before EditVideoActivity is started.
        assertEquals(EditVideoActivity::class.java.name, shadowOf(arrange).nextStartedActivity.component!!.className)
    }
}
