/*
 * Edits a slideshow held in the shared VideoCreatorApp state: six pager pages change photos,
 * theme, frame, seconds per slide, music and aspect ratio, and their callbacks write those choices
 * back into that state. ImagesCreatorService renders JPEG frames into selectedFolders, and a
 * main-thread loop cycles those frames as a preview. onResume starts rendering when frames are
 * missing and starts the preview and the music; onPause stops both. onStop saves the choices as a
 * draft unless export has run, and export clears the draft before handing over to
 * ExportVideoActivity.
 */
package com.garlevan.imagestovideo.ui.activity.videoeditor

import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.db.VideoDraftData
import com.garlevan.imagestovideo.db.VideoDraftDbManager
import com.garlevan.imagestovideo.services.ImagesCreatorService
import com.garlevan.imagestovideo.ui.adapter.FragmentsPagerAdapter
import com.garlevan.imagestovideo.ui.adapter.videoeditor.EditingMenuAdapter
import com.garlevan.imagestovideo.ui.fragment.AspectRatioFragment
import com.garlevan.imagestovideo.ui.fragment.DurationFragment
import com.garlevan.imagestovideo.ui.fragment.FramesFragment
import com.garlevan.imagestovideo.ui.fragment.MusicFragment
import com.garlevan.imagestovideo.ui.fragment.ThemeFragment
import com.garlevan.imagestovideo.ui.model.ImageEditorMenuModel
import com.garlevan.imagestovideo.ui.model.MusicData
import com.garlevan.imagestovideo.view.PreviewImageView
import com.google.gson.Gson
import kotlin.math.ceil
import unnamed.BaseActivity2
import unnamed.ImageData
import unnamed.ImagesFragment
import unnamed.TransitionEffect
import unnamed.VideoEncoder

/**
 * The video editor: photos, theme, frame, seconds per slide, music and aspect ratio, a preview of
 * the rendered frames, and the export. Leaving it unfinished keeps the choices as the draft.
 */
class EditVideoActivity : BaseActivity2() {

    private val app by lazy { VideoCreatorApp.getInstance() }
    private val previewImageView by lazy { findViewById<PreviewImageView>(R.id.preview_imageview) }
    private val frameImageView by lazy { findViewById<ImageView>(R.id.frame_imageview) }
    private val viewPager by lazy { findViewById<ViewPager>(R.id.view_pager) }
    private val draftStore by lazy { VideoDraftDbManager(this).open() }
    private val mainHandler = Handler(Looper.getMainLooper())
    private var mediaPlayer: MediaPlayer? = null
    private val musicFragment = MusicFragment()
    /**
     * Index into selectedFolders of the next preview frame; it wraps to 0 once it passes the end.
     */
    private var previewIndex = 0
    /**
     * Set by export so the onStop that follows finish() does not save the exported video back as a
     * draft.
     */
    private var isExported = false

    /** Shows the next rendered frame every playbackSpeed / 30 seconds. */
    private val previewTask = object : Runnable {
        override fun run() {
            val folders = app.selectedFolders
            // The render service shrinks and grows this list on its worker thread, under this lock.
            synchronized(folders) {
                if (folders.isNotEmpty()) {
                    if (previewIndex >= folders.size) previewIndex = 0
                    previewImageView.setImageBitmap(BitmapFactory.decodeFile(folders[previewIndex++]))
                }
            }
            // The delay is recomputed on each tick, so a new duration applies at once; at 3
            // seconds per slide it is 3 / 30 * 1000 = 100 ms, so the 30 frames of a slide take 3
            // seconds.
            mainHandler.postDelayed(this, (app.playbackSpeed / 30f * 1000).toLong())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_video)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setTitle(R.string.edit_video_title)

        // The draft is restored first because setRatio, showFrame and playMusic below read the
        // values it sets.
        if (intent.getBooleanExtra("video_is_draft", false)) restoreDraft()

        previewImageView.setRatio(app.videoSettings.getWidthPixel(), app.videoSettings.getHeightPixel())
        showFrame()

        val pagerAdapter = FragmentsPagerAdapter(supportFragmentManager)
        pagerAdapter.addFragment(
            ImagesFragment { _, _, _ -> updateFrames() },
            ThemeFragment { _, _ -> previewIndex = 0 },
            FramesFragment { frame, _ ->
                app.outputPath = frame as String
                showFrame()
            },
            DurationFragment { _, seconds, _ -> app.playbackSpeed = seconds },
            musicFragment,
            AspectRatioFragment { _, width, height, _ ->
                VideoCreatorApp.setCanvasWidth(width)
                VideoCreatorApp.setCanvasHeight(height)
                previewImageView.setRatio(width, height)
                // A new canvas size makes every rendered frame the wrong size, so all are dropped
                // and rendered again.
                renderFrames()
            }
        )
        viewPager.adapter = pagerAdapter

        val menus = arrayListOf(
            ImageEditorMenuModel(0, getString(R.string.images_label), R.drawable.ic_edit_images),
            ImageEditorMenuModel(1, getString(R.string.theme_label), R.drawable.ic_edit_theme),
            ImageEditorMenuModel(2, getString(R.string.frame_label), R.drawable.ic_edit_frame),
            ImageEditorMenuModel(3, getString(R.string.duration_label), R.drawable.ic_edit_duration),
            ImageEditorMenuModel(4, getString(R.string.music_tab_label), R.drawable.ic_edit_music),
            ImageEditorMenuModel(5, getString(R.string.ratio_label), R.drawable.ic_edit_ratio)
        )
        val menuRecyclerView = findViewById<RecyclerView>(R.id.menu_recycler_view)
        menuRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Each menu id equals the index of its page in the pager, so tapping item 3 opens
        // DurationFragment.
        menuRecyclerView.adapter = EditingMenuAdapter(menus, 0) { _, id, _ -> viewPager.currentItem = id }

        // The music list and the song editor tell the editor what to play: 99 pause, 100 a
        // built-in track (empty when removed), 101 a track from the library.
        app.progressCallback = { code, path ->
            when (code) {
                99 -> mediaPlayer?.pause()
                100, 101 -> {
                    playMusic(path as String?)
                    musicFragment.updateMusic()
                }
            }
        }
        playMusic(app.selectedMusic?.path)
        // Frames left from an earlier video are dropped; onResume renders this one's.
        app.clearSelectedFolders()
    }

    /** Drops the frames rendered so far and renders the current theme again. */
    private fun renderFrames() {
        previewIndex = 0
        app.clearSelectedFolders()
        updateFrames()
    }

    /** Renders the frames that are missing or whose photos changed. */
    private fun updateFrames() {
        // The service resumes at slide selectedFolders.size / 30, so frames already rendered are
        // kept; repeated starts queue on its single worker.
        startService(Intent(this, ImagesCreatorService::class.java).putExtra("selected_theme", app.selectedTheme))
    }

    private fun showFrame() {
        val frame = app.outputPath
        // A null path clears the overlay.
        frameImageView.setImageBitmap(if (frame == null) null else BitmapFactory.decodeStream(assets.open(frame)))
    }

    private fun playMusic(path: String?) {
        // The old player is released first so only one track plays; a null or empty path leaves
        // the music off.
        mediaPlayer?.release()
        mediaPlayer = null
        if (path.isNullOrEmpty()) return
        try {
            // If setDataSource or prepare throws, the assignment never happens and mediaPlayer
            // stays null.
            mediaPlayer = MediaPlayer().apply {
                setDataSource(path)
                isLooping = true
                prepare()
                start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Photos were added, moved or removed meanwhile: render what is missing or changed.
        if (VideoCreatorApp.isImagesChanged()
            || app.selectedFolders.size < app.selectedImages.size * ImagesCreatorService.FRAMES_PER_SLIDE
        ) {
            updateFrames()
        }
        // The task runs once now and then reposts itself; onPause removes it.
        mainHandler.post(previewTask)
        mediaPlayer?.start()
    }

    override fun onPause() {
        super.onPause()
        mainHandler.removeCallbacks(previewTask)
        mediaPlayer?.pause()
    }

    override fun onStop() {
        super.onStop()
        // An editor with no photos saves nothing.
        if (!isExported && app.selectedImages.isNotEmpty()) saveDraft()
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.edit_video, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_export) {
            askVideoName()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun askVideoName() {
        val nameView = EditText(this)
        nameView.setText("Video_" + System.currentTimeMillis())
        AlertDialog.Builder(this)
            .setTitle(R.string.video_name_title)
            .setView(nameView)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> export(nameView.text.toString().trim()) }
            .show()
    }

    private fun export(name: String) {
        // The export reads the video's length in seconds from transitionIndex.
        app.transitionIndex = ceil(app.selectedImages.size * app.playbackSpeed).toInt()
        isExported = true
        // The draft is deleted before onStop runs, so the exported video is not offered as a
        // draft.
        removeDraft()
        // "trip" becomes "trip.mp4"; a name already ending in .mp4 is kept.
        val videoName = if (name.endsWith(".mp4")) name else "$name.mp4"
        startActivity(Intent(this, ExportVideoActivity::class.java).putExtra("video_name", videoName))
        finish()
    }

    private fun saveDraft() {
        // The current video's id is reused, so each onStop rewrites the same draft; the first save
        // takes the current time in ms as its id.
        val id = app.getCurrentVideo() ?: System.currentTimeMillis().toString()
        app.setCurrentVideo(id)
        val images = app.selectedImages.map { it.imagePath }
        val draft = VideoDraftData(
            id, app.selectedTheme, app.outputPath, app.playbackSpeed.toString(),
            app.selectedMusic?.path, Gson().toJson(images), images.size
        )
        // The store is searched for that id to choose between update and insert.
        if (draftStore.fetch().any { it.identifier == id }) draftStore.update(draft, null)
        else draftStore.insert(draft, null)
    }

    /** Brings back the newest draft's photos, theme, frame, seconds per slide and music. */
    private fun restoreDraft() {
        // The draft with the largest identifier, compared as text, is taken; with no drafts
        // nothing is restored.
        val draft = draftStore.fetch().maxByOrNull { it.identifier.toString() } ?: return
        VideoCreatorApp.setOpenedFromDraft(true)
        app.setCurrentVideo(draft.identifier)
        // Clearing first makes the draft's photos replace the current selection instead of adding
        // to it.
        app.selectedImages.clear()
        Gson().fromJson(draft.images, Array<String>::class.java).forEach {
            app.addImage(ImageData().apply { imagePath = it })
        }
        app.transitionEffect = TransitionEffect.valueOf(draft.theme.toString())
        app.selectedTheme = draft.theme.toString()
        // The store writes a missing value as the text "null".
        app.outputPath = draft.frame.takeUnless { it == "null" }
        // The duration was saved as text by saveDraft and is parsed back to seconds per slide.
        app.playbackSpeed = draft.duration.toString().toFloat()
        // The music length in ms is frames × samples per frame × 1000 / sample rate: 1000 frames
        // of 1152 samples at 44100 Hz give 26122; with no encoder it is 0.
        draft.music.takeUnless { it == "null" }?.let { music ->
            app.selectMusic(MusicData().apply {
                path = music
                // The export repeats the music by its length.
                durationMs = VideoEncoder.create(music, null)
                    ?.let { e -> (e.numFrames * 1000L * e.samplesPerFrame / e.sampleRate).toInt() } ?: 0
            })
        }
    }

    private fun removeDraft() {
        // The current video is cleared after deleting, so a later saveDraft creates a new draft
        // id.
        app.getCurrentVideo()?.let { draftStore.delete(it, null) }
        app.setCurrentVideo(null)
    }
}
