/*
 * Holds the app-wide state of a photo-to-video editor as the Application object: the selected
 * images and folders, the chosen music, export settings and callbacks, all reached through the
 * companion's instance. At start-up onCreate relaxes the thread policy and publishes the instance.
 * It then initialises the preference stores and starts background MediaStore scans that fill
 * MediaStoreFetcher's image albums and song list. Each scan runs only while its target is empty
 * and storage permission is granted. Image selection keeps each image's imageCount in step with
 * selectedImages, reset returns the selection and canvas size to their defaults, and a
 * single-consumer JobManager is created lazily behind a synchronized getter.
 */
package com.garlevan.imagestovideo

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.TrafficStats
import android.net.Uri
import android.os.StrictMode
import android.provider.MediaStore
import com.birbit.android.jobqueue.JobManager
import com.birbit.android.jobqueue.config.Configuration
import com.garlevan.adsmanager.AppOpenManager
import com.garlevan.imagestovideo.prefs.AppPreferences
import com.garlevan.imagestovideo.prefs.PrefsHelper
import com.garlevan.imagestovideo.ui.model.MediaStoreFetcher
import com.garlevan.imagestovideo.ui.model.MusicData
import com.garlevan.imagestovideo.ui.perms.BasePermission
import com.garlevan.imagestovideo.util.BaseApp
import com.garlevan.imagestovideo.util.Constants
import java.io.File
import unnamed.BackgroundTask
import unnamed.BaseApplication
import unnamed.Dimensions
import unnamed.FileUtils
import unnamed.ImageData
import unnamed.Logger
import unnamed.MusicFile
import unnamed.PrefsStore
import unnamed.TransitionEffect

class VideoCreatorApp : BaseApplication() {

    /**
     * The states passed as the first argument of statusCallback while an export runs.
     */
    enum class ExportStatus {
        START, PROGRESS, ERROR, FINISH
    }

    var progressPercent: Int = 0
    var selectedMusic: MusicData? = null
        private set
    var progressCallback: Function2<Int, Any?, Unit>? = null
    /**
     * Backing field for jobManager; it stays null until initImageLoader runs, either directly or
     * on the first jobManager read.
     */
    private var imageLoader: JobManager? = null
    var isMusicPending: Boolean = false
    /** A music file is ready for the video (set when a cut is saved, cleared when it is removed). */
    var isCheck: Boolean = false
    var outputPath: String? = null
    var statusCallback: Function2<ExportStatus?, Any?, Unit>? = null
    var isPreviewing: Boolean = false
    var transitionIndex: Int = 0
    var loopEnabled: Boolean = false
    var isSaving: Boolean = false
    var isPremium: Boolean = false
    // libx264 with yuv420p takes even sizes only.
    var videoSettings: Dimensions = Dimensions(2, 1, 480, 854)
    var videoTitle: String = ""
    var frameRate: Int = 1
    var isTransitionEnabled: Boolean = true;
    var maxImageCount: Int = Int.MAX_VALUE;
    var transitionScale: Float = 0.9f
        private set
    val selectedImages = ArrayList<ImageData>()
    var transitionEffect: TransitionEffect = TransitionEffect.Shine;
    /** The name of the theme whose frames are rendered (ImagesCreatorService's selected_theme). */
    var selectedTheme: String = transitionEffect.name
    private var musicReady: Boolean = false
    /** The draft being edited, by its identifier; null for a new video. */
    private var currentVideo: String? = null
    var selectedFolders = ArrayList<String>()
        private set
    /**
     * Nothing is stored in this object: every read and write goes through AppPreferences, so the
     * value persists and is shared with other readers of videoCurrentTheme.
     */
    var theme: String?
        get() {
            return AppPreferences.instance().videoCurrentTheme
        }
        set(theme) {
            AppPreferences.instance().videoCurrentTheme = theme
        }
    var playbackSpeed: Float = 2.0f;

    /**
     * Swaps in a new empty list instead of clearing the old one, so a caller that kept the old
     * list keeps its contents; reset clears the current list in place.
     */
    fun clearSelectedFolders() {
        selectedFolders = ArrayList<String>()
    }

    /**
     * Removes by index and decrements that image's imageCount, the counterpart of addImage. The
     * callback gets (true, null) after the try body, or (false, e) with any exception thrown
     * inside it.
     */
    fun removeImageAt(position: Int, callback: ((Boolean, Exception?) -> Unit)? = null) {
        try {
            if (position <= selectedImages.size) {
                val imageData = selectedImages.removeAt(position)
                imageData.imageCount = imageData.imageCount - 1
            }
            if (callback != null) callback(true, null);
        } catch (e: Exception) {
            if (callback != null) callback(false, e);
        }
    }

    /**
     * Removes the first entry equal to data and decrements its imageCount once, so an image added
     * twice stays in the list once with a count of 1. Exceptions are passed to the callback as
     * (false, e).
     */
    fun removeImage(
        data: ImageData,
        callback: ((Boolean, Exception?) -> Unit)?
    ) {
        try {
            selectedImages.remove(data)
            data.imageCount = data.imageCount - 1
            if (callback != null) callback(true, null);
        } catch (e: Exception) {
            if (callback != null) callback(false, e);
        }
    }

    /**
     * Scans all external images newest first and groups them by bucket: allImagesFolder collects
     * each bucket id once, in the order first seen, and allImagesAlbum maps a bucket id to its
     * images. Nothing happens when the album map already has entries or permission is missing, so
     * a second call does not rescan.
     */
    fun loadImageFolders() {
        if (MediaStoreFetcher.allImagesAlbum.isEmpty()
            && BasePermission.verifyGranted(this)
        ) {

            object : BackgroundTask<Void?>() {
                override fun doInBackground(): Void? {
                    val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    val projection = arrayOf(
                        MediaStore.Images.ImageColumns.DATA,
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.ImageColumns.BUCKET_ID,
                        MediaStore.Images.ImageColumns.DATE_TAKEN
                    )
                    val cursor: Cursor? = contentResolver.query(
                        contentUri, projection, null,
                        null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC"
                    )
                    if (cursor != null && cursor.moveToFirst()) {
                        // The first row is the newest image, so its bucket becomes the initially
                        // selected folder.
                        MediaStoreFetcher.selectedImageFolderId = (
                            cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID))
                        )

                        do {
                            val file = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                            val imageData = ImageData()
                            imageData.imagePath = file
                            // Rows whose path fails isImagePath are skipped, and their bucket is
                            // not recorded either.
                            if (FileUtils.isImagePath(imageData.imagePath.toString())
                            ) {
                                val folder = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME))
                                val folderId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID))
                                val imageFolders =
                                    MediaStoreFetcher
                                if (!imageFolders.allImagesFolder.contains(folderId)) imageFolders.allImagesFolder
                                    .add(folderId)
                                // A bucket's list is created on its first image and put back after
                                // each append, so later images keep the query's order, e.g. a
                                // photo taken at 10:05 comes before one taken at 10:01.
                                var images = (imageFolders.allImagesAlbum[folderId] as ArrayList<ImageData>?)
                                if (images == null) {
                                    images = ArrayList()
                                }
                                imageData.folderName = folder
                                images.add(imageData)
                                imageFolders.allImagesAlbum.put(folderId, images)
                            }
                        } while (cursor.moveToNext())

                        cursor.close()
                    }
                    return null
                }
            }.execute()
        }

    }

    /**
     * Delegates to loadMusicList without a callback, so a rescan happens only while songsList is
     * empty; a list that is already filled stays as it is.
     */
    fun refreshMusicList() {
        loadMusicList()
    }
    /** onLoaded runs on the main thread once the list is filled (at once when no scan is needed). */
    fun loadMusicList(onLoaded: (() -> Unit)? = null) {
        // When songsList already has entries or permission is missing, no scan runs and onLoaded
        // is called at once on the caller's thread; in the permission case the list may still be
        // empty.
        if (MediaStoreFetcher.songsList.isEmpty()
            && BasePermission.verifyGranted(this)
        ) {
            object : BackgroundTask<Void?>() {
                override fun onPostExecute(result: Void?) {
                    super.onPostExecute(result)
                    Logger.log(
                        "MUSIC_SONG_LIST",
                        MediaStoreFetcher.songsList.size.toString() + ""
                    )
                    onLoaded?.invoke()
                }

                override fun doInBackground(): Void? {
                    val contentUri = Constants.MEDIA.STORE.AUDIO.EXTERNAL_CONTENT_URI
                    val projection = arrayOf(
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.ALBUM_ID,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.YEAR,
                        MediaStore.Audio.Media.COMPOSER,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.SIZE,
                        MediaStore.Audio.Media.DATE_ADDED
                    )
                    // Raw filter on the MediaStore is_music flag, so ringtones, notifications and
                    // other non-music audio are excluded.
                    val selection = "is_music != 0"
                    val cursor: Cursor? = contentResolver.query(
                        contentUri,
                        projection,
                        selection,
                        null,
                        MediaStore.Audio.Media.DATE_ADDED + " DESC"
                    )
                    if (cursor != null && cursor.moveToFirst()) {
                        // Column indexes are looked up once before the loop; getColumnIndexOrThrow
                        // throws IllegalArgumentException if a projected column is absent.
                        val albumIdColumn =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)
                        val artistIdColumn =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)
                        val titleColumn =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
                        val dataColumn =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                        val albumColumn =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)
                        val yearColumn =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR)
                        val composerColumn =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.COMPOSER)
                        val durationColumn =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)
                        val sizeColumn =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)
                        val dateAddedColumn =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED)
                        // Duration is in milliseconds and is divided with integer division, so
                        // 29,999 ms gives 29 and is dropped, while 30,000 ms gives 30 and is kept.
                        do {
                            // only supported audio files of at least 30 seconds
                            if (FileUtils.isAudioFile(cursor.getString(dataColumn).orEmpty()) && cursor.getInt(
                                    durationColumn
                                ) / 1000 >= 30
                            ) {
                                val albumId = cursor.getLong(albumIdColumn)
                                val artistName = cursor.getString(artistIdColumn)
                                val title = cursor.getString(titleColumn)
                                val data = cursor.getString(dataColumn)
                                val album = cursor.getString(albumColumn)
                                val duration = cursor.getInt(durationColumn)
                                val size = cursor.getLong(sizeColumn)
                                val year = cursor.getInt(yearColumn)
                                val composer = cursor.getString(composerColumn)
                                val dateAdded = cursor.getLong(dateAddedColumn)

                                val uri = ContentUris.withAppendedId(
                                    Uri.parse("content://media/external/audio/albumart"),
                                    albumId
                                )
                                // Songs are appended, so the list keeps the query's DATE_ADDED
                                // DESC order.
                                MediaStoreFetcher.songsList.add(
                                    MusicFile(
                                        uri.toString(),
                                        title,
                                        data,
                                        0,
                                        dateAdded,
                                        duration,
                                        size,
                                        year,
                                        composer,
                                        album,
                                        artistName,
                                        "mp3"
                                    )
                                )
                            }
                        } while (cursor.moveToNext())
                        cursor.close()
                    }
                    return null
                }
            }.execute()
        } else onLoaded?.invoke()
    }

    fun setMusicReady(ready: Boolean) {
        musicReady = ready
    }

    fun getCurrentVideo(): String? = currentVideo

    fun setCurrentVideo(identifier: String?) {
        currentVideo = identifier
    }

    /** Starts a new video: no draft, no photos. */
    fun clearCurrentVideo() {
        // The draft id is cleared first; reset then also zeroes each image's imageCount and
        // restores the 480 by 854 canvas.
        currentVideo = null
        reset()
    }

    /**
     * Choosing a track, or null for none, always clears isMusicPending.
     */
    fun selectMusic(musicData: MusicData?) {
        isMusicPending = false
        selectedMusic = musicData
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so BaseApp is initialised before any preference
        // or MediaStore work starts there.
        BaseApp.initialize(this)
    }

    /**
     * Tags the calling thread's network traffic with 10000 for TrafficStats and lifts every
     * StrictMode thread check, so disk and network work on that thread is not flagged. Because
     * onCreate calls it, both apply to the main thread.
     */
    fun configureThreadPolicy() {
        TrafficStats.setThreadStatsTag(10000)
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
    }

    /**
     * Each add raises imageCount by one, so the same ImageData added twice appears in the list
     * twice with a count of 2; removeImage and removeImageAt each undo one add.
     */
    fun addImage(imageData: ImageData) {
        selectedImages.add(imageData)
        imageData.imageCount = imageData.imageCount + 1
    }

    fun reset() {
        // Restores the canvas defaults held in the companion, the default video size.
        canvasWidth = 480
        canvasHeight = 854
        // Folders and images are cleared in place, so anyone holding these lists sees them empty.
        selectedFolders.clear()
        // Each removed image's badge goes back to 0 with it.
        for (image in selectedImages) image.imageCount = 0
        selectedImages.clear()
        System.gc()
        // Rescans images only if MediaStoreFetcher's album map is empty; reset does not clear that
        // map, so after a completed scan no new one starts.
        loadImageFolders()
    }
    /**
     * Builds a JobManager with one consumer at minimum thread priority, a load factor of 1 and a
     * consumer keep-alive of 120, so jobs run one at a time. Calling it again replaces the
     * previous manager.
     */
    fun initImageLoader() {
        imageLoader = JobManager(
            Configuration.Builder(this)
                .consumerThreadPriority(Thread.MIN_PRIORITY)
                .maxConsumerCount(1)
                .loadFactor(1)
                .consumerKeepAlive(
                    120
                ).build()
        )
    }

    /**
     * Synchronized on the app object, so concurrent first reads create only one manager, and every
     * later read returns that same one.
     */
    val jobManager: JobManager?
        @Synchronized get() {
            if (imageLoader == null) initImageLoader()
            return imageLoader
        }

    /**
     * The instance is published before PrefsHelper and PrefsStore are initialised and before the
     * scans start, so code they run can already call getInstance. The scans run in the background,
     * so onCreate returns before the lists are filled; hasInitialized only means that everything
     * above has been started.
     */
    override fun onCreate() {
        super.onCreate()
        configureThreadPolicy()
        VideoCreatorApp.instance = this
        PrefsHelper.initialize(this)
        PrefsStore.init(this)
        loadImageFolders()
        loadMusicList()
        // Runs last, so appOpenAdEnabled must be set before onCreate for the manager to be
        // created here.
        initAppOpenAds()
        hasInitialized = true
    }

    fun initAppOpenAds() {
        // The AppOpenManager is built with the application and is not kept in a field.
        if (VideoCreatorApp.appOpenAdEnabled) AppOpenManager(this)
    }

    companion object {

        /**
         * The class's fully qualified name.
         */
        @JvmField
        val TAG: String? = VideoCreatorApp::class.java.canonicalName
        /**
         * Canvas size shared across the app, with a default of 480 by 854; reset restores these
         * values and the setters below change them.
         */
        private var canvasWidth: Int = 480
        private var canvasHeight: Int = 854
        var hasInitialized: Boolean = false
            private set

        /**
         * getInstance throws UninitializedPropertyAccessException before onCreate sets it;
         * hasInstance lets callers check first.
         */
        lateinit var instance: VideoCreatorApp
            /**
             * Java sees the getter as instance() instead of getInstance(), which avoids a clash
             * with the companion's own getInstance function of the same JVM signature.
             */
            @JvmName("instance") get
            private set
        private var isActive = false

        private var isRecording = false;

        fun getInstance(): VideoCreatorApp {
            return instance
        }

        /** Set when the selected images change, so the video's frames are made again. */
        private var imagesChanged = false

        fun setImagesChanged(changed: Boolean) {
            imagesChanged = changed
        }

        fun isImagesChanged(): Boolean = imagesChanged

        /** Slower first and last images in the export (transitionScale); off unless set. */
        private var rampEnabled = false

        fun isRampEnabled(): Boolean = rampEnabled

        /** Set when the editor was opened on the saved draft. */
        private var openedFromDraft = false

        fun setOpenedFromDraft(fromDraft: Boolean) {
            openedFromDraft = fromDraft
        }

        fun setActive(active: Boolean) {
            isActive = active
        }

        /**
         * Read only by initAppOpenAds; setting it after onCreate takes effect only at the next
         * initAppOpenAds call.
         */
        var appOpenAdEnabled = false;

        fun setCanvasWidth(width: Int) {
            canvasWidth = width
        }

        fun setCanvasHeight(height: Int) {
            canvasHeight = height
        }

        fun getCanvasHeight(): Int {
            return canvasHeight
        }

        fun getCanvasWidth(): Int {
            return canvasWidth
        }

        fun hasInstance(): Boolean {
            // isInitialized on the property reference reports whether onCreate has assigned
            // instance, without throwing.
            return ::instance.isInitialized
        }

        /**
         * The Music folder under the app cache dir, e.g. /data/.../cache/Music, since File
         * normalises away the child name's leading and trailing separators. The folder is not
         * created here, and reading this before onCreate throws through getInstance.
         */
        val musicCacheDir: String
            get() = File(getInstance().cacheDir.absolutePath, "/Music/").absolutePath

        /** The app cache dir with a trailing separator; the song list's waveform files sit in it. */
        val cachePath: String
            get() = getInstance().cacheDir.absolutePath + File.separator

        fun isRecording(): Boolean {
            return isRecording;
        }

    }
}
