/*
 * Builds and lazily creates a folder tree under the external storage Movies folder: an app root, a
 * hidden .temp folder, and .audio, .img and .vid folders inside .temp. It fills those folders from
 * raw resources, drawables, vectors and assets, and deletes files either on disk or through
 * MediaStore rows. Directory getters work out their paths again on every access and mostly call
 * mkdirs when the folder is missing, so callers need no setup step. Several writers and deleters
 * start their own threads and invoke callbacks on them, and runOnUiThread posts work back to the
 * main looper. Size formatting, dp conversion, extension parsing and a wave outline path are also
 * provided.
 */
package com.garlevan.imagestovideo.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.TypedValue
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider

import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.util.Constants.MEDIA

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

/**
 * As a Kotlin object this is one instance per process, so deleteFileCount and handler are shared
 * by every caller and thread; the suppression covers deprecated storage APIs such as
 * getExternalStorageDirectory and MediaColumns.DATA.
 */
@Suppress("DEPRECATION")
object FileHelper {

    /**
     * Running byte total that deleteFile adds to; it only grows and is never reset within this
     * object.
     */
    private var deleteFileCount: Long = 0

    /**
     * Matched as case-insensitive suffixes of the whole path with no dot required, so "AMR" also
     * matches "song.amr" and any path ending in these letters counts.
     */
    private val supportedAudioFormats = arrayOf(
        "aac",
        "m4a",
        "AMR",
        "mp3",
        "wav"
    )
    private val supportedVideoFormats = arrayOf(
        "mp4",
        "m4v",
        "mov"
    )

    /**
     * The relative "Movies/ImagesToVideo" is resolved against the working directory by
     * absolutePath, and File(parent, child) then appends that absolute string under the external
     * storage root.
     */
    private val appRootDirectory: File
        get() {
            val extStorageDirectory = Environment.getExternalStorageDirectory()
            val directory = File(Environment.DIRECTORY_MOVIES, "ImagesToVideo")
            return File(extStorageDirectory, directory.absolutePath)
        }

    /**
     * Evaluated once when the object is first initialized, so a later mount or unmount is not seen
     * by the getters that consult it.
     */
    private val isExternalStorageWritable: Boolean =
        Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    /**
     * Unlike tempDirectory, this getter calls mkdirs without checking isExternalStorageWritable;
     * mkdirs also creates .temp and the app root on the way down.
     */
    val audioTempDirectory: File
        get() {
            val audioDir = File(tempDirectory, ".audio")
            if (!audioDir.exists()) audioDir.mkdirs()
            return if (audioDir.exists()) audioDir else audioDir
        }

    /**
     * Parent of the .audio, .img and .vid folders; deleteTempDir clears everything inside it.
     */
    private val tempDirectory: File
        get() {
            val tempDir = File(directory, ".temp")
            if (isExternalStorageWritable && !tempDir.exists()) tempDir.mkdirs()
            return if (tempDir.exists()) tempDir else tempDir
        }

    val imageTempDirectory: File
        get() {
            val imageDir = File(tempDirectory, ".img")
            if (!imageDir.exists()) imageDir.mkdirs()
            return imageDir
        }

    val videoTempDirectory: File
        get() {
            val videoDir = File(tempDirectory, ".vid")
            if (!videoDir.exists()) videoDir.mkdirs()
            return videoDir
        }

    /**
     * Creates the app root only when storage was writable at initialization; otherwise the path is
     * returned even though it may not exist.
     */
    private val directory: File
        get() {

            if (isExternalStorageWritable && !appRootDirectory.exists()) {
                appRootDirectory.mkdirs()
            }

            return if (appRootDirectory.exists()) appRootDirectory else appRootDirectory
        }

    /**
     * Bound to the main looper, so every runnable posted through runOnUiThread runs on the UI
     * thread in posting order.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())


    /**
     * Returns true on the first suffix that matches, ignoring case; an empty types array gives
     * false.
     */
    private fun checkIfExtensionIsSupported(path: String, types: Array<String>): Boolean {
        for (type in types) {
            if (path.endsWith(type, ignoreCase = true)) return true
        }
        return false
    }

    /**
     * Runs synchronously on the caller's thread and copies in 1 KB chunks. Each caught error is
     * reported as (null, e), and the finally block then also reports (file, null) whenever dest
     * exists, so one call can reach the callback twice.
     */
    private fun copyRawToExternalStorage(
        rawId: Int,
        dest: String,
        callback: ((File?, Exception?) -> Unit)? = null
    ) {
        var out: FileOutputStream? = null
        var cursor: InputStream? = null
        try {
            cursor = VideoCreatorApp.instance!!.resources.openRawResource(rawId)
            out = FileOutputStream(dest)
            val buff = ByteArray(1024)
            var read: Int
            // read returns -1 at end of stream, which ends the loop; also stops on a zero-length
            // read.
            while (cursor.read(buff).also { read = it } > 0) {
                out.write(buff, 0, read)
            }
        } catch (e: IOException) {
            callback?.invoke(null, e)
        } catch (e: IllegalArgumentException) {
            callback?.invoke(null, e)
        } finally {
            try {
                // out is opened only after cursor succeeds, so a null cursor means there is no
                // output stream to close either.
                if (cursor != null) {
                    cursor.close()
                    out?.close()
                }
            } catch (e: IOException) {
                callback?.invoke(null, e)
            }
            val outFile = File(dest)
            if (outFile.exists()) {
                callback?.invoke(outFile, null)
            }
        }
    }

    /**
     * Deletes depth-first. It stops at the first child that fails and returns false, leaving the
     * remaining entries. An empty directory is deleted directly, and a null or missing file gives
     * false.
     */
    private fun deleteDir(file: File?): Boolean {
        if (file != null && file.isDirectory) {
            // list() returns null on an I/O error, and that case reports failure without deleting
            // anything.
            val children = file.list() ?: return false
            for (child in children) {
                val success = deleteDir(File(file, child))
                if (!success) return false
            }
            return file.delete()

        } else
            return file != null && file.isFile && file.delete()
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap; Bitmap.createBitmap
     * throws if that width or height is zero or negative, as with drawables that report -1.
     */
    private fun getBitmapFromVectorDrawable(context: Context?, drawableId: Int): Bitmap {
        val drawable = ResourcesCompat.getDrawable(context, drawableId)

        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    /**
     * One folder per theme name under .vid, created on demand; getImageDirectory(theme, imgNumber)
     * nests numbered folders inside it.
     */
    private fun getImageDirectory(child: String): File {
        val imgDir = File(videoTempDirectory, child)
        if (!imgDir.exists()) imgDir.mkdirs()
        return imgDir
    }

    /**
     * Height comes before width in the parameters. Example: a 200x100 image asked for 100x100 gets
     * scale x 0.5 and y 1.0; the false flag turns off bilinear filtering.
     */
    private fun getResizedBitmap(image: Bitmap, newHeight: Int, newWidth: Int): Bitmap {
        val width = image.width
        val height = image.height
        // CREATE A MATRIX FOR THE MANIPULATION
        val matrix = Matrix()
        // RESIZE THE BIT MAP
        matrix.postScale(newWidth.toFloat() / width, newHeight.toFloat() / height)

        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(
            image, 0, 0, width, height, matrix, false
        )
    }

    /**
     * True when the asset opens, and false with a printed stack trace otherwise; the stream is
     * opened only to test for it and is closed at once.
     */
    private fun isAssetExists(context: Context?, assetPath: String): Boolean {
        var `is`: InputStream? = null
        try {
            `is` = context!!.assets.open(assetPath)
            return true
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (`is` != null) {
                try {
                    `is`.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
        return false
    }

    /**
     * inJustDecodeBounds reads only the header, so no pixel memory is allocated; outWidth and
     * outHeight stay -1 when the file cannot be decoded as an image.
     */
    private fun isImage(f: File?): Boolean {
        if (f != null && f.exists()) {
            val opts = BitmapFactory.Options()
            opts.inJustDecodeBounds = true
            BitmapFactory.decodeFile(f.path, opts)
            return opts.outWidth != -1 && opts.outHeight != -1
        }
        return false
    }

    /**
     * When the file already exists, the callback fires at once on the caller's thread. Otherwise a
     * new thread writes the PNG, recycles the bitmap and calls back on that thread. The finally
     * block always reports (file, null), so after an error the callback runs twice.
     */
    private fun setSaveDrawableResource(
        bitmap: Bitmap?,
        fileName: String,
        callback: ((File?, Exception?) -> Unit)? = null
    ) {
        val outFile = File(imageTempDirectory, fileName)

        if (!outFile.exists())
            object : Thread() {
                override fun run() {
                    super.run()
                    try {
                        val outStream = FileOutputStream(File(imageTempDirectory, fileName))
                        bitmap?.compress(Bitmap.CompressFormat.PNG, 100, outStream)
                        outStream.flush()
                        outStream.close()
                        bitmap?.recycle()
                    } catch (e: Exception) {
                        callback?.invoke(null, e)
                    } finally {
                        callback?.invoke(File(imageTempDirectory, fileName), null)
                        System.gc()
                    }
                }
            }.start()
        else
            callback?.invoke(File(imageTempDirectory, fileName), null)
    }

    /**
     * Creates the file when absent, then appends text and a line break; a null text is written as
     * "null" by Writer.append.
     */
    fun appendLog(logFile: File?, text: String?) {

        if (logFile != null) {
            if (!logFile.exists()) {
                try {
                    val ignored = logFile.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            try {
                //BufferedWriter for performance, true to set append to file flag
                val buf = BufferedWriter(FileWriter(logFile, true))
                buf.append(text)
                buf.newLine()
                buf.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Null or empty input gives ""; "video" becomes "Video", and a string already starting
     * uppercase is returned unchanged.
     */
    fun capitalize(str: String?): String {
        if (str != null && str.isNotEmpty()) {
            val c = str[0]
            return if (Character.isUpperCase(c)) str else Character.toUpperCase(c) + str.substring(1)
        }
        return ""
    }

    /**
     * Unlike the image and video checks, this one also requires the file to exist on disk.
     */
    fun checkIfAudioFileIsSupported(filename: String): Boolean {
        for (extension: String in supportedAudioFormats) {
            if (filename.endsWith(extension, ignoreCase = true) && File(filename).exists()) return true
        }
        return false
    }

    fun checkIfImagesFileIsSupported(path: String): Boolean {
        @Suppress("SpellCheckingInspection") val types = arrayOf("png", "jpg", "jpeg")
        for (type: String in types) {
            if (path.endsWith(type, ignoreCase = true)) return true
        }
        return false
    }

    fun checkIfVideoFileIsSupported(path: String): Boolean {

        for (extension: String in supportedVideoFormats) {
            if (path.endsWith(extension, ignoreCase = true)) return true
        }
        return false
    }

    /**
     * The callback gets true only when deleteDir succeeds and false only when an exception is
     * thrown; a plain false result from deleteDir invokes no callback.
     */
    fun clearCache(cacheDir: File?, callback: (Boolean) -> Unit) {
        try {
            if (deleteDir(cacheDir)) {
                LogDebug.i("TAG", "CACHE--> CLEARED")
                callback.invoke(true)
            }

        } catch (e: Exception) {
            callback.invoke(false)
            e.printStackTrace()
        }
    }

    /**
     * Always writes .audio/temp.mp3, deleting any earlier copy first, so only one temp audio file
     * exists at a time; getAudioTempFile returns the same path.
     */
    fun copyAudioTemp(rawId: Int, callback: ((File?, Exception?) -> Unit)? = null) {
        audioTempDirectory.let {
            if (!it.exists()) it.mkdirs()
        }

        val file = File(audioTempDirectory, "temp.mp3")

        if (file.exists())
            deleteFile(file)

        val dest = file.absolutePath
        copyRawToExternalStorage(rawId, dest, callback)
    }

    /**
     * Recursive. The return value reflects only the final delete of path itself, so a child that
     * cannot be removed leaves the directory non-empty and the result false. A null or missing
     * path gives false.
     */
    fun deleteFile(path: File?): Boolean {
        if (path == null) return false
        if (path.exists()) {
            if (path.isDirectory) {
                val files = path.listFiles()
                if (files != null) {
                    if (files.isNotEmpty()) {
                        for (file: File in files) {
                            deleteFileCount += file.length()
                            deleteFile(file)
                        }
                    }
                }
                deleteFileCount += path.length()
                return path.delete()
            } else {
                deleteFileCount += path.length()
                return path.delete()
            }
        } else
            return false
    }

    /**
     * Picks a MediaStore table from the extension in the order video, audio, image, then deletes
     * the row whose DATA column equals the absolute path. SUCCESS means exactly one row was
     * removed; a null context yields a null count and so FAILURE.
     */
    fun deleteFileIfExists(
        context: Context?,
        file: File?,
        callback: ((DeleteFileType?, Exception?) -> Unit)? = null
    ) {
        try {
            if (file == null) {
                callback?.invoke(DeleteFileType.NULL, null)
                return
            } else if (!file.exists()) {
                callback?.invoke(DeleteFileType.NOT_EXISTS, null)
                return
            }

            val type: Uri?
            var column: String? = MediaStore.MediaColumns.DATA

            @Suppress("LiftReturnOrAssignment") when {
                checkIfVideoFileIsSupported(file.absolutePath) -> {
                    type = MEDIA.STORE.VIDEO.EXTERNAL_CONTENT_URI
                }
                checkIfAudioFileIsSupported(file.absolutePath) -> {
                    type = MEDIA.STORE.AUDIO.EXTERNAL_CONTENT_URI
                }
                checkIfImagesFileIsSupported(file.absolutePath) -> {
                    type = MEDIA.STORE.IMAGES.EXTERNAL_CONTENT_URI
                }
                else -> {
                    column = null
                    type = null
                }
            }
            // For an extension none of the checks accept, type is null and no callback is made
            // after classification.
            type?.let { uri ->
                val result = context
                    ?.contentResolver
                    ?.delete(uri, column + " = ?", arrayOf(file.absolutePath))
                LogDebug.d("DELETE_FILE_RESULT", result.toString())
                if (result != null && result == 1)
                    callback?.invoke(DeleteFileType.SUCCESS, null)
                else
                    callback?.invoke(DeleteFileType.FAILURE, null)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            callback?.invoke(DeleteFileType.EXCEPTION, e)
        }
    }

    fun deleteTempDir() {
        // The listing is null when the temp directory does not exist, and then nothing is deleted.
        // Each entry is deleted on its own thread, so they finish in no fixed order.
        tempDirectory.listFiles()?.forEach { file ->
            object : Thread() {
                override fun run() {
                    deleteFile(file)
                }
            }.start()
        }
    }

    /**
     * Starts one thread per entry in .vid, and each thread calls back once with its own result, in
     * no fixed order; a missing or empty folder gives no callback at all.
     */
    fun deleteTempThemeDir(callback: ((Boolean?, Exception?) -> Unit)? = null) {
        videoTempDirectory.listFiles()?.forEach { file ->
            object : Thread() {
                override fun run() {
                    try {
                        val isFileDeleted = deleteFile(file)
                        callback?.invoke(isFileDeleted, null)
                    } catch (ex: Exception) {
                        callback?.invoke(false, ex)
                    }
                }
            }.start()
        }
    }

    /**
     * Wraps VideoCreatorApp.filesDir as a File and creates it if missing; filesDir(child) does the
     * same for a subfolder.
     */
    fun filesDir(): File {
        val filesDir = File(VideoCreatorApp.filesDir)
        if (!filesDir.exists()) filesDir.mkdirs()

        return if (filesDir.exists()) filesDir else filesDir
    }

    /**
     * Creates the root without checking isExternalStorageWritable, unlike the directory getter.
     */
    fun getDirectoryPath(): String {
        if (!appRootDirectory.exists()) appRootDirectory.mkdirs()
        return appRootDirectory.absolutePath
    }

    fun getFileExtension(filePath: String): String {
        // The last dot counts, so "a.tar.gz" gives "gz". A name with no dot, or with a leading
        // dot, is returned whole.
        val dotIndex = filePath.lastIndexOf(".")
        return if (dotIndex > 0) filePath.substring(dotIndex + 1) else filePath
    }

    /**
     * Cuts at the last dot in the whole path, so "/x/clip.mp4" gives "/x/clip"; a name with no dot
     * or with only a leading dot is returned whole.
     */
    fun getFileNameWithoutExtension(filePath: String): String {
        val dotIndex = filePath.lastIndexOf(".")
        return if (dotIndex > 0) filePath.substring(0, dotIndex) else filePath
    }

    /**
     * Takes the text from the first dot, e.g. "video.mp4" becomes ".mp4", from which MimeTypeMap
     * reads "mp4" and maps it to "video/mp4"; an unknown extension gives null.
     */
    fun getMimeType(url: String): String? {
        val extension = MimeTypeMap.getFileExtensionFromUrl(url.substring(url.indexOf(".")))
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }

    /**
     * Same folder as the private directory getter, created only when storage was writable at
     * initialization.
     */
    val videoDirectory: File
        get() {

            if (isExternalStorageWritable && !appRootDirectory.exists()) {
                appRootDirectory.mkdirs()
            }

            return appRootDirectory
        }

    // Closed sine-wave outline from the top edge down to the wave and back
    fun getWavePath(
        screenWidth: Float,
        y: Float,
        A: Float,
        w: Float,
        k: Float
    ): Path {
        // Baseline is y minus A, so with sine times A added the wave spans y minus 2A to y; for
        // example y = 300 and A = 20 keeps points between 260 and 300.
        val start = y - A
        val wavePath = Path()
        var x = 0
        wavePath.moveTo(0f, 0f)
        wavePath.lineTo(0f, start)
        // Steps 10 px at a time; the last point can lie up to 10 px past screenWidth so the wave
        // reaches the right edge. The angle is x in degrees divided by k, plus w in radians, so k
        // = 1 gives one period every 360 px.
        while (x < screenWidth + 10) {
            val pointX = x.toFloat()
            x += 10

            wavePath.lineTo(pointX, Math.sin(x * Math.PI / 180 / k + w).toFloat() * A + start)
        }
        // Going back up to the top edge and closing to the origin makes the outline enclose the
        // area above the wave.
        wavePath.lineTo(screenWidth, 0f)
        wavePath.close()
        return wavePath
    }

    fun isFileExists(filePath: String?) = TextUtils.isNotEmpty(filePath) && File(filePath.toString()).exists()

    fun loadFileFromAsset(context: Context?, path: String): String {

        var assetExists = ""
        try {
            assetExists = if (isAssetExists(context, path))
                "file:///android_asset/$path"
            else
                ""
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return assetExists
    }

    /**
     * Lists the asset folder, opens each name to check it, keeps names whose suffix is in
     * extensions and stores them as "path/name". Any entry that fails to open makes the method
     * return a fresh empty list. The finally block runs on every exit, so the callback always
     * receives (fileNames, null), after (fileNames, ex) when listing throws.
     */
    fun loadFilesFromAsset(
        context: Context?,
        path: String,
        extensions: Array<String>,
        callback: ((ArrayList<String>?, Exception?) -> Unit)? = null
    ): ArrayList<String> {
        val fileNames = ArrayList<String>()

        try {
            val files = context!!.assets.list(path)
            if (files?.isNotEmpty() == true)
                for (file: String in files) {

                    if (isAssetExists(context, "$path/$file")) {
                        if (checkIfExtensionIsSupported(file, extensions))
                            fileNames.add("$path/$file")
                    } else {
                        return ArrayList()
                    }
                }
        } catch (ex: IOException) {
            callback?.invoke(fileNames, ex)
        } finally {
            callback?.invoke(fileNames, null)
        }

        return fileNames
    }

    fun loadRawFile(context: Context?, rawId: Int) {
        try {
            context!!.resources.openRawResource(rawId)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Posts to the main-looper handler, so the runnable runs later even when called from the UI
     * thread.
     */
    fun runOnUiThread(runnable: Runnable) {
        handler.post(runnable)
    }

    /**
     * Runs synchronously and writes watermark.png into the context cache folder, not into the .img
     * folder that getWatermarkPath points at.
     */
    @Throws(IOException::class)
    fun saveDrawableToFiles(context: Context?, drawableId: Int) {
        val bitmap = BitmapFactory.decodeResource(context!!.resources, drawableId)
        val outFile = File(context.cacheDir.absolutePath, "watermark.png")
        if (!outFile.exists()) outFile.createNewFile()
        try {
            val outStream = FileOutputStream(outFile)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream)
            outStream.flush()
            outStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resizes only when both sizes exceed 1; otherwise getResizedBitmap is called at the original
     * size, a scale of 1, so either way a new bitmap is handed to setSaveDrawableResource, which
     * may finish on another thread.
     */
    fun saveDrawableToImgDir(
        context: Context?,
        drawableId: Int,
        filename: String,
        height: Int = 0,
        width: Int = 0,
        callback: ((File?, Exception?) -> Unit)? = null
    ) {
        val bitmap = BitmapFactory.decodeResource(context!!.resources, drawableId)

        setSaveDrawableResource(
            if ((height > 1 && width > 1))
                getResizedBitmap(bitmap, newHeight = height, newWidth = width)
            else
                getResizedBitmap(bitmap, bitmap.height, bitmap.width),
            filename,
            callback
        )
    }

    /**
     * assetManager.open throws IOException when the asset is missing, and that exception reaches
     * the caller before any callback runs.
     */
    @Throws(IOException::class)
    fun saveImageFromAssetsToImgDir(
        context: Context?,
        path: String?,
        filename: String,
        height: Int = 0,
        width: Int = 0,
        callback: ((File?, Exception?) -> Unit)? = null
    ) {
        val assetManager = context!!.resources.assets
        val ims = assetManager.open(path.toString())
        val bitmap = BitmapFactory.decodeStream(ims)

        setSaveDrawableResource(
            if ((height > 1 && width > 1))
                getResizedBitmap(bitmap, newHeight = height, newWidth = width)
            else
                getResizedBitmap(bitmap, bitmap.height, bitmap.width),
            filename,
            callback
        )
    }

    /**
     * Defaults to 100x100 and resizes whenever both sizes are above 0, unlike the threshold of 1
     * used by the drawable and asset variants.
     */
    fun saveVectorToImgDir(
        context: Context?,
        drawableId: Int,
        filename: String,
        height: Int = 100,
        width: Int = 100,
        callback: ((File?, Exception?) -> Unit)? = null
    ) {

        val bitmap = getBitmapFromVectorDrawable(context, drawableId)

        setSaveDrawableResource(
            if ((height > 0 && width > 0))
                getResizedBitmap(bitmap, newHeight = height, newWidth = width)
            else
                getResizedBitmap(bitmap, bitmap.height, bitmap.width),
            filename,
            callback
        )
    }

    /**
     * Picks the unit from the base-1024 logarithm. Example: 1536 gives 1.058, truncated to 1, and
     * 1536/1024 = 1.5 becomes "1.5 KB"; 1023 gives "1,023 B". Zero or a negative size returns "0"
     * with no unit, and separators follow the default locale.
     */
    fun sizeLengthFile(size: Long): String {
        if (size <= 0) return "0"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(
            size / 1024.0.pow(digitGroups.toDouble())
        ) + " " + units[digitGroups]
    }

    /**
     * Returns a drawable for the first listed entry that decodes as an image, or null when none
     * does; File.listFiles does not guarantee any order.
     */
    fun toDrawable(stringPath: String): Drawable? {
        val mFiles: Array<File> = File(stringPath).listFiles()
        mFiles.forEach {
            if (isImage(it)) {
                return Drawable.createFromPath(it.path)
            }
        }
        return null
    }

    /**
     * child.toString() turns a null child into the name "null"; the two getters below do the same.
     */
    fun getAudioTempDirectory(child: String?) = File(audioTempDirectory, child.toString())

    fun getImageTempDirectory(child: String?) = File(imageTempDirectory, child.toString())

    fun getVideoTempDirectory(child: String?) = File(videoTempDirectory, child.toString())

    /**
     * delay is in milliseconds and is counted from the time of posting.
     */
    fun runOnUiThread(runnable: Runnable, delay: Long) {
        handler.postDelayed(runnable, delay)
    }

    fun filesDir(child: String?): File {
        val filesDir = File(VideoCreatorApp.filesDir, child.toString())

        if (!filesDir.exists()) filesDir.mkdirs()

        return if (filesDir.exists()) filesDir else filesDir
    }

    /**
     * Nests a zero-padded folder such as IMG_007 for 7 under .vid/theme; numbers of four or more
     * digits just widen the name, e.g. IMG_1234.
     */
    fun getImageDirectory(theme: String, imgNumber: Int): File {
        val baseDir = getImageDirectory(theme)
        val dirName = String.format("IMG_%03d", imgNumber)
        val dir = File(baseDir, dirName)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    /**
     * Deletes each entry of .vid/child on its own thread with no callback; the child folder itself
     * is kept.
     */
    fun deleteTempThemeDir(child: String?) {
        getVideoTempDirectory(child).listFiles()?.forEach { file ->
            object : Thread() {
                override fun run() {
                    deleteFile(file)
                }
            }.start()
        }
    }

    /**
     * Created only when storage was writable at initialization, unlike getDirectoryPath.
     */
    fun getDirectory(child: String): File {
        val outFile = File(appRootDirectory, child)

        if (isExternalStorageWritable && !outFile.exists()) outFile.mkdirs()

        return if (outFile.exists()) outFile else outFile
    }

    /**
     * Only builds the path and does not create the folder.
     */
    fun getVideoDirectory(child: String?) = File(directory, child.toString())

    /**
     * Same fixed path that copyAudioTemp writes to; the file is not checked or created here.
     */
    fun getAudioTempFile(): File? = File(audioTempDirectory, "temp.mp3")

    /**
     * Fixed path in .img; the file itself is not created here.
     */
    fun getFramePath(): File? = File(imageTempDirectory, "frame.png")

    /**
     * Multiplies by the display density and truncates, e.g. 10 dp at density 2.625 gives 26.25,
     * returned as 26.
     */
    fun getPixelForDp(context: Context, dp: Int): Int {
        val resources = context.resources
        val metrics = resources.displayMetrics
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            metrics
        ).toInt()
    }

    fun getWatermarkPath(): File? = File(imageTempDirectory, "watermark.png")

    /**
     * The authority packageName + ".provider" must match a provider declared in the manifest, and
     * the file must lie under its configured paths, or FileProvider throws
     * IllegalArgumentException; a null ctx or file fails at the non-null assertions.
     */
    fun setFileProvider(ctx: Context?, file: File?): Uri =
        FileProvider.getUriForFile(ctx!!, "${ctx.packageName}.provider", file!!)

    /**
     * Outcomes passed to the deleteFileIfExists callback; EXCEPTION is the only one paired with a
     * non-null exception.
     */
    enum class DeleteFileType {
        NULL,
        NOT_EXISTS,
        SUCCESS,
        FAILURE,
        EXCEPTION
    }
}
