package com.garlevan.imagestovideo.services

import android.app.IntentService
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import com.garlevan.imagestovideo.VideoCreatorApp
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.min
import unnamed.FileUtils
import unnamed.TransitionEffect

/**
 * Renders the slideshow's frames for the theme named by the "selected_theme" extra: slide i is the
 * theme's transition from photo i-1 (photo 0 for the first slide) to photo i, FRAMES_PER_SLIDE JPEG
 * frames in FileUtils.frameDir(theme, i), each path appended to VideoCreatorApp.selectedFolders.
 */
class ImagesCreatorService : IntentService(ImagesCreatorService::class.java.name) {

    override fun onHandleIntent(intent: Intent?) {
        val theme = intent?.getStringExtra("selected_theme") ?: return
        val app = VideoCreatorApp.getInstance()
        val effect = TransitionEffect.valueOf(theme)
        // A new render replaces selectedFolders, so this run keeps appending only to its own list.
        val folders = app.selectedFolders
        isRendering = false
        var slide = folders.size / FRAMES_PER_SLIDE
        while (true) {
            // Stops when the theme changes or another render has started.
            if (theme != app.selectedTheme || folders !== app.selectedFolders) return
            if (app.loopEnabled) {
                Thread.sleep(100)
                continue
            }
            if (VideoCreatorApp.isImagesChanged()) {
                VideoCreatorApp.setImagesChanged(false)
                slide = min(slide, app.maxImageCount)
                app.maxImageCount = Int.MAX_VALUE
                // The editor's preview reads the list on the main thread, under the same lock.
                synchronized(folders) { while (folders.size > slide * FRAMES_PER_SLIDE) folders.removeAt(folders.size - 1) }
            }
            val images = ArrayList(app.selectedImages)
            if (slide >= images.size) break
            renderSlide(effect, theme, slide, images[max(slide - 1, 0)].imagePath, images[slide].imagePath, folders)
            slide++
        }
        isRendering = true
    }

    private fun renderSlide(effect: TransitionEffect, theme: String, slide: Int, fromPath: String?, toPath: String?, folders: ArrayList<String>) {
        val width = VideoCreatorApp.getCanvasWidth()
        val height = VideoCreatorApp.getCanvasHeight()
        val from = centerCrop(fromPath, width, height)
        val to = centerCrop(toPath, width, height)
        val dir = FileUtils.frameDir(theme, slide)
        for (i in 0 until FRAMES_PER_SLIDE) {
            val frame = effect.drawFrame(from, to, min(1f, (i + 1) / TRANSITION_FRAMES.toFloat()))
            val file = File(dir, String.format("img%02d.jpg", i))
            FileOutputStream(file).use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            frame.recycle()
            synchronized(folders) { folders.add(file.absolutePath) }
        }
        from.recycle()
        to.recycle()
    }

    /** The photo scaled to cover width x height and cut to it around its centre. */
    private fun centerCrop(path: String?, width: Int, height: Int): Bitmap {
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val photo = BitmapFactory.decodeFile(path) ?: return result
        val scale = max(width / photo.width.toFloat(), height / photo.height.toFloat())
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        matrix.postTranslate((width - photo.width * scale) / 2f, (height - photo.height * scale) / 2f)
        Canvas(result).drawBitmap(photo, matrix, null)
        photo.recycle()
        return result
    }

    companion object {
        const val FRAMES_PER_SLIDE = 30
        private const val TRANSITION_FRAMES = 15

        /** True once every slide of the current selection has its frames. */
        @Volatile
        var isRendering = false
    }
}
