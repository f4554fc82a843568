/*
 * Drives the photo editor through Robolectric. In the first test, a photo chosen in the arrange
 * screen opens the editor, which adds a filter, stickers, text and rotation, then returns a saved
 * JPEG that replaces the photo in the app's selection. In the second, the crop path runs the
 * cropper activity and feeds its result back to the editor. In the third, an undecodable file
 * leaves the editor open. The helpers lay out lists before clicking, advance the main looper, and
 * set the GL version GPUImage checks before each save.
 */
package com.garlevan.imagestovideo.ui.activity.photoeditor

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.canhub.cropper.CropImageActivity
import com.canhub.cropper.CropImageView
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.ui.activity.videoeditor.PhotoArrangeActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import java.time.Duration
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.ImageData
import unnamed.StickerView

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGPUImage::class, ShadowCropperBitmapUtils::class])
class EditImageActivityTest {
    /**
     * Read through a getter, so each use fetches the current test's application, cast to the app
     * class that holds the shared photo selection.
     */
    private val app get() = RuntimeEnvironment.getApplication() as VideoCreatorApp

    /**
     * Advances the main looper's clock by 500 ms and runs every task due by then, so posted UI
     * work and short animations finish before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** Lays the list out and clicks its item at [position] (or the item's own view [id] in it). */
    private fun clickItem(list: RecyclerView, position: Int, id: Int = 0) {
        // Without a measure and layout pass the list creates no view holders, so
        // findViewHolderForAdapterPosition would return null and the !! would throw; the width is
        // fixed at 1080 and the height may grow up to 1920.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        val item = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == 0) item else item.findViewById(id)).performClick()
        // Runs whatever the click posted, such as a dialog show or an adapter update.
        idle()
    }

    /** Idles the main looper until [done]: the cropper loads and crops on background threads. */
    private fun waitFor(done: () -> Boolean) {
        // Up to 200 rounds of a real 50 ms sleep, about 10 s of wall time, give the background
        // threads time to work, while each idle delivers what they posted; done is checked first,
        // so a condition that already holds returns at once.
        repeat(200) { if (done()) return; Thread.sleep(50); idle() }
        throw AssertionError("timed out")
    }

    /** A phone with OpenGL ES 2, which GPUImage asks for (its GL pass: ShadowGPUImage). */
    private fun withGlEs2(activity: Activity) = shadowOf(activity.getSystemService(android.app.ActivityManager::class.java))
        .setDeviceConfigurationInfo(android.content.pm.ConfigurationInfo().apply { reqGlEsVersion = 0x20000 })

    /**
     * The flag is private, so it is read by reflection; the tests compare it across the stickers
     * to see which one is in edit mode.
     */
    private fun inEdit(sticker: StickerView) = StickerView::class.java.getDeclaredField("inEdit").run { isAccessible = true; getBoolean(sticker) }

    private fun photoFile(name: String): File {
        val file = File(app.cacheDir, name)
        // Copies a bundled sticker image from the app assets into the cache under the given name,
        // giving each test a real, decodable 96 x 96 photo file.
        app.assets.open("stickers/sticker_01.png").use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    @Test
    fun editedPhotoIsSavedAsJpegAndReplacesItInTheSelection() {
        // Two distinct files are added so the edited photo at index 1 can be told apart from the
        // untouched one at index 0 once the result comes back.
        for (name in listOf("a.png", "b.png")) app.addImage(ImageData().apply { imagePath = photoFile(name).absolutePath })
        val arrange = Robolectric.buildActivity(PhotoArrangeActivity::class.java).setup().get()
        idle()
        val photos = arrange.findViewById<RecyclerView>(R.id.recycler_view)
        // Clicks the edit icon inside the second photo's row, not the row itself.
        clickItem(photos, 1, R.id.edit_imageview)
        // The arrange screen must start the editor for a result with request code 102; that same
        // intent is then used to build the editor, as the system would.
        val started = shadowOf(arrange).nextStartedActivityForResult
        assertEquals(102, started.requestCode)
        val editor = Robolectric.buildActivity(EditImageActivity::class.java, started.intent).setup().get()
        val menu = editor.findViewById<RecyclerView>(R.id.rv_menu)
        val container = editor.findViewById<RelativeLayout>(R.id.edit_photo_container)

        clickItem(menu, 1) // effect
        val filters = editor.findViewById<RecyclerView>(R.id.rv_filters)
        assertEquals(View.VISIBLE, filters.visibility)
        // Picking the third filter must set a color filter on the photo view.
        clickItem(filters, 2, R.id.clicker_view)
        assertTrue((editor.findViewById<View>(R.id.photo_view) as ImageView).colorFilter != null)

        clickItem(menu, 0) // stickers
        clickItem(editor.findViewById(R.id.rv_stickers), 0)
        assertEquals(1, (0 until container.childCount).count { container.getChildAt(it) is StickerView })
        // The sticker list is opened again from the menu before the second pick, which gives two
        // sticker layers in all.
        clickItem(menu, 0)
        clickItem(editor.findViewById(R.id.rv_stickers), 1)

        clickItem(menu, 2) // text
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // Pressing done while the text field is still empty must only show a toast and add no
        // layer.
        sheet.findViewById<View>(R.id.btn_addtext_done)!!.performClick()
        assertEquals("add text first", ShadowToast.getTextOfLatestToast())
        sheet.findViewById<EditText>(R.id.edt_text)!!.setText("Hello")
        sheet.findViewById<View>(R.id.btn_addtext_done)!!.performClick()
        // Saving the sheet adds the text as a third StickerView, after the two stickers.
        sheet.findViewById<View>(R.id.main_img_save)!!.performClick()
        idle()
        val stickers = (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<StickerView>()
        assertEquals(listOf(false, false, true), stickers.map { inEdit(it) }) // only the newest shows its handles
        // Each layer covers the photo and nothing more, so the container keeps the photo's size.
        val photo = editor.findViewById<View>(R.id.photo_view)
        // Every layer is sized to the photo view and placed at its origin.
        for (sticker in stickers) assertEquals(listOf(photo.width, photo.height, 0, 0), listOf(sticker.width, sticker.height, sticker.left, sticker.top))
        // The container matches the 96 x 96 source photo, the size the saved image must also have.
        assertEquals(listOf(96, 96), listOf(container.width, container.height))

        clickItem(menu, 4) // rotate
        assertEquals(90f, editor.findViewById<View>(R.id.photo_view).rotation)

        // Set just before saving, because the save runs the image through GPUImage, whose GL pass
        // ShadowGPUImage answers with a plain copy.
        withGlEs2(editor)
        shadowOf(editor).clickMenuItem(R.id.menu_done)
        idle()
        val result = shadowOf(editor)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The ImgPath extra carries the saved file's path; decoding the file then checks its
        // format, content and size.
        val saved = File(result.resultIntent.getStringExtra("ImgPath")!!)
        assertTrue(saved.name.endsWith(".jpeg"))
        assertTrue(saved.length() > 0)
        // The decoded output keeps 96 x 96, so saving neither scaled nor padded the photo.
        assertEquals(listOf(96, 96), BitmapFactory.decodeFile(saved.path).let { listOf(it.width, it.height) })
        // Saving clears edit mode on every layer, including the text layer that had it.
        assertTrue(stickers.none { inEdit(it) })
        assertTrue(editor.isFinishing)

        // Feeding the editor's result back to the arrange screen must swap the path of photo 1 in
        // place and leave the selection at two photos.
        shadowOf(arrange).receiveResult(started.intent, result.resultCode, result.resultIntent)
        assertEquals(2, app.selectedImages.size)
        assertEquals(saved.path, app.selectedImages[1].imagePath)
    }

    @Test
    fun cropRunsTheCropperOnThePhotoAndTheEditorShowsAndSavesTheCroppedImage() {
        val photo = photoFile("c.png") // 96 x 96
        val intent = Intent(app, EditImageActivity::class.java).putExtra("IMAGE_SOURCE", photo.absolutePath)
        val editor = Robolectric.buildActivity(EditImageActivity::class.java, intent).setup().get()
        clickItem(editor.findViewById(R.id.rv_menu), 6) // crop
        val started = shadowOf(editor).nextStartedActivityForResult
        // The crop item must start the cropper for a result with request code 203.
        assertEquals(203, started.requestCode)
        assertEquals(CropImageActivity::class.java.name, started.intent.component!!.className)

        // Built from the started intent, the cropper gets the same source URI the editor sent.
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, started.intent).setup().get()
        val cropView = cropper.findViewById<CropImageView>(com.canhub.cropper.R.id.cropImageView)
        // The cropper decodes on a background thread and wholeImageRect stays null until then, so
        // waiting for it makes sure the image is loaded before the rectangle is set.
        waitFor { cropView.wholeImageRect != null }
        assertEquals(Uri.fromFile(photo), cropView.imageUri)
        // A crop from (8, 16) to (88, 64) gives 88 - 8 = 80 by 64 - 16 = 48 pixels, inside the 96
        // x 96 photo.
        cropView.cropRect = Rect(8, 16, 88, 64)
        shadowOf(cropper).clickMenuItem(com.canhub.cropper.R.id.crop_image_menu_crop)
        // The crop also runs in the background, and the cropper only finishes after setting its
        // result.
        waitFor { cropper.isFinishing }
        // Hands the cropper's result code and intent to the editor, as if the system returned
        // them.
        shadowOf(editor).receiveResult(started.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        val shown = ((editor.findViewById<View>(R.id.photo_view) as ImageView).drawable as BitmapDrawable).bitmap
        assertEquals(listOf(80, 48), listOf(shown.width, shown.height))

        withGlEs2(editor)
        shadowOf(editor).clickMenuItem(R.id.menu_done)
        idle()
        val saved = BitmapFactory.decodeFile(shadowOf(editor).resultIntent.getStringExtra("ImgPath"))
        // The saved file keeps the 80 x 48 crop.
        assertEquals(listOf(80, 48), listOf(saved.width, saved.height))
    }

    @Test
    fun anUndecodableFileLeavesTheScreenOpenAndEmpty() {
        // With invalid data disallowed, Robolectric's bitmap decoding fails on the text file
        // instead of returning a placeholder bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val file = File(app.cacheDir, "broken.jpg").apply { writeText("not an image") }
        val intent = Intent(app, EditImageActivity::class.java).putExtra("IMAGE_SOURCE", file.absolutePath)
        val editor = Robolectric.buildActivity(EditImageActivity::class.java, intent).setup().get()
        // The editor must neither close nor show anything for a file it cannot decode.
        assertFalse(editor.isFinishing)
        assertNull((editor.findViewById<View>(R.id.photo_view) as ImageView).drawable)
    }
}
