/*
 * Manages the app's working files under the external Movies directory, where a hidden .temp folder
 * holds .img, .vid and .audio subfolders that are created on demand each time a path getter is
 * called. Bitmaps from assets or drawables are scaled, then written as PNG files into the image
 * folder on a worker thread, and the result is reported through (File?, Exception?) callbacks.
 * Deletion comes in three forms: synchronous recursive removal, one background thread per
 * directory entry, and media store row deletion whose collection is chosen by the file's
 * extension. The extension arrays drive asset listing and that media store choice. deletedBytes is
 * shared by every deleteFileTree call, including calls running on the delete threads.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.garlevan.imagestovideo.VideoCreatorApp
import com.garlevan.imagestovideo.util.BaseApp
import com.garlevan.imagestovideo.util.Constants
import com.garlevan.imagestovideo.util.ResourcesCompat
import com.garlevan.imagestovideo.util.TextUtils
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

internal object FileUtils {
  /**
   * Reported by deleteFile: NULL for a null file, NOT_EXISTS when it is missing, SUCCESS when
   * exactly one row was deleted, FAILURE otherwise, and EXCEPTION when anything threw.
   */
  enum class DeleteResult { NULL, NOT_EXISTS, SUCCESS, FAILURE, EXCEPTION }

  /**
   * Matched as case-insensitive suffixes, so the uppercase entry also matches lowercase names.
   */
  @JvmField val AUDIO_EXTENSIONS: Array<String> = arrayOf(
    "aac",
    "m4a",
    "AMR",
    "mp3",
    "wav"
  )
  @JvmField val VIDEO_EXTENSIONS: Array<String> = arrayOf("mp4",
    "m4v",
    "mov")
  @JvmField val IMAGE_EXTENSIONS: Array<String> = arrayOf("png", "jpg",
    "jpeg")
  /**
   * Resolved once when the object is first used; the !! makes that first use throw if the platform
   * returns no external files directory.
   */
  @JvmField val moviesDir: File = BaseApp.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!
  /**
   * Read only once at initialisation, so later changes in mount state are not seen by tempDir or
   * moviesRoot.
   */
  private val isMounted: Boolean = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
  // Running total of bytes removed by deleteFileTree
  private var deletedBytes: Long = 0
  val handler: Handler = Handler(Looper.getMainLooper())

  fun themeDir(theme: String): File {
    val path = File(videoDir(), theme)
    if (!path.exists()) {
      path.mkdirs()
    }
    return path
  }

  /**
   * The frame number is zero-padded to three digits, so theme "beach" with iNo 7 gives
   * .vid/beach/IMG_007; numbers above 999 simply get more digits.
   */
  fun frameDir(theme: String, iNo: Int): File {
    var parentDir = themeDir(theme)
    parentDir = File(parentDir, String.format("IMG_%03d", iNo))
    if (!parentDir.exists()) {
      parentDir.mkdirs()
    }
    return parentDir
  }

  fun imageDirectory(): File {
    return imageDir()
  }

  /**
   * A null child becomes the literal name "null" through toString().
   */
  fun imageFile(child: String?): File {
    return File(imageDir(), child.toString())
  }

  fun mimeTypeFromUrl(url: String): String? {
    // A url with no dot has no extension, so no mime type is returned.
    val dot = url.lastIndexOf(".")
    if (dot < 0) return null
    // Only the text from the last dot onward is passed in, so "clip.final.mp4" is reduced to
    // ".mp4" and yields the extension "mp4".
    val ext = MimeTypeMap.getFileExtensionFromUrl(url.substring(dot))
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
  }

  /**
   * The height comes before the width. Each axis is scaled by target over source, so a 200x100
   * source with newWidth 400 and newHeight 100 gets factors 2.0 and 1.0. Passing the source's own
   * size gives factors of 1.0.
   */
  fun scaleBitmap(image: Bitmap, newHeight: Int, newWidth: Int): Bitmap {
    val width = image.width
    val height = image.height
    val scaleWidth = newWidth.toFloat() / width
    val scaleHeight = newHeight.toFloat() / height
    val matrix = Matrix()
    matrix.postScale(scaleWidth, scaleHeight)
    return Bitmap.createBitmap(image, 0, 0, width, height, matrix, false)
  }

  /**
   * The getter runs on every access and skips mkdirs when storage is not mounted, but imageDir,
   * videoDir and audioDir still call mkdirs on their own subfolders.
   */
  val tempDir: File
    get() {
      val path = File(moviesDir, ".temp")
      if (isMounted && !path.exists()) {
        path.mkdirs()
      }
      return path
    }

  fun moviesFile(child: String?): File {
    return File(moviesRoot(), child.toString())
  }

  fun videoDirectory(): File {
    return videoDir()
  }

  fun videoFile(child: String?): File {
    return File(videoDir(), child.toString())
  }

  fun watermarkFile(): File {
    return File(imageDir(), "watermark.png")
  }

  fun imageDir(): File {
    val dir = File(tempDir, ".img")
    if (!dir.exists()) {
      dir.mkdirs()
    }
    return dir
  }

  /**
   * Existence is tested by opening the asset; a failed open prints the trace and returns false,
   * and a successful open is closed at once.
   */
  fun assetExists(context: Context, pathInAssetsDir: String): Boolean {
    val stream: InputStream?
    try {
      stream = context.assets.open(pathInAssetsDir)
    } catch (e: IOException) {
      e.printStackTrace()
      return false
    }

    if (stream != null) {
      try {
        stream.close()
      } catch (e: IOException) {
        e.printStackTrace()
      }
    }
    return true
  }

  /**
   * A null or empty path is false before the filesystem is checked.
   */
  fun fileExists(file: String?): Boolean {
    return TextUtils.isNotEmpty(file) && File(file.toString()).exists()
  }

  fun assetUri(context: Context, path: String): String {
    try  {
      return if (assetExists(context, path))
        "file:///android_asset/$path" else ""
    } catch (e: IOException) {
      e.printStackTrace()
    }

    return ""
  }

  /**
   * Each entry is confirmed by opening it, and only names whose suffix matches extensions are
   * kept, each prefixed with path and a slash.
   */
  fun listAssetFiles(
      context: Context,
      path: String,
      extensions: Array<String>,
      callback: ((ArrayList<String>, Exception?) -> Unit?)? = null): ArrayList<String> {
    val paths: ArrayList<String> = ArrayList()

    try {
      val files: Array<out String>? = context.assets.list(path)
      if (files != null) {
        val names = files
        val count = files.size

        for (index in 0 until count) {
          val file = names[index]
          val fullPath = "$path/$file"
          if (assetExists(context, fullPath)) {
            if (hasExtension(file, extensions)) {
              paths.add(fullPath)
            }
          } else {
            // An entry that cannot be opened aborts the listing with an empty result
            return ArrayList()
          }
        }
      }
    } catch (e: IOException) {
      callback?.invoke(paths, e)
    } finally {
      // The finally block runs on every exit, so the callback gets (paths, null) even after an
      // IOException report, where it fires twice, and even on the early return, where it receives
      // the list gathered so far while the caller gets an empty one.
      callback?.invoke(paths, null)
    }

    return paths
  }

  @Throws(IOException::class)
  fun saveAssetBitmap(
    context: Context, srcFile: String?,
    filename: String, width: Int, height: Int,
    callback: ((File?, Exception?) -> Unit?)?
  ) {
    // A missing asset throws IOException to the caller here instead of reaching the callback.
    val bitmap = BitmapFactory.decodeStream(context.resources.assets.open(srcFile.toString()))
    // The threshold is greater than 1, so a width or height of 1 keeps the source size, unlike
    // saveResourceBitmap, which scales from 1.
    val scaledBitmap = if (width > 1 && height > 1) scaleBitmap(
      bitmap,
      height,
      width
    )
    else scaleBitmap(
      bitmap,
      bitmap.height,
      bitmap.width
    )
    saveBitmapAsync(scaledBitmap, filename, callback)
  }

  fun saveResourceBitmap(context: Context, resourceId: Int, filename: String, width: Int, height: Int, callback: ((File?, Exception?) -> Unit?)?) {
    val bitmap = drawableToBitmap(context, resourceId)

    // Scaling applies when both dimensions are positive; otherwise the intrinsic size is kept.
    val b = if(width > 0 && height > 0) {
      scaleBitmap(bitmap, height, width)
    }else {
      scaleBitmap(bitmap, bitmap.height, bitmap.width)
    }

    saveBitmapAsync(b, filename, callback)
  }

  /**
   * The authority is the package name plus ".provider"; the !! throws on a null file.
   */
  fun getFileUri(ctx: Context, file: File?): Uri {
    return FileProvider.getUriForFile(ctx, "${ctx.packageName}.provider", file!!)
  }

  /**
   * When the file already exists, the callback runs synchronously on the caller's thread with that
   * file, and the new bitmap is neither written nor recycled; otherwise the callback runs later on
   * the worker thread.
   */
  fun saveBitmapAsync(bitmap: Bitmap, filename: String, callback: ((File?, Exception?) -> Unit?)?) {
    val file = File(imageDir(), filename)

    if (!file.exists()) {
      SaveBitmapThread(filename, bitmap, callback).start()
    } else {
      callback?.invoke(File(imageDir(), filename), null)
    }
  }

  fun formatSize(size: Long): String {
    if (size <= 0L) {
      return "0"
    }

    val units: Array<String> = arrayOf("B", "KB", "MB", "GB", "TB")
    // The unit index is floor(log base 1024 of size); 1536 gives 1.057, so index 1, and 1536/1024
    // prints as "1.5 KB".
    val digitGroup: Int = (log10(size.toDouble()) / log10(1024.0)).toInt()

    return DecimalFormat("#,##0.#").format(
      size.toDouble() / 1024.0.pow(digitGroup.toDouble())) + " " + units[digitGroup]
  }

  fun audioDirectory(): File {
    return audioDir()
  }

  /**
   * Unlike the image and video checks, this also requires the file to exist.
   */
  fun isAudioFile(filename: String): Boolean {
    for (ext in AUDIO_EXTENSIONS) {
      if (filename.endsWith(ext, true) && File(filename).exists()) {
        return true
      }
    }
    return false
  }

  /**
   * This is a plain suffix match with no dot required, so "xmp4" counts as having the extension
   * "mp4".
   */
  fun hasExtension(path: String, extensions: Array<String>): Boolean {
    for (ext in extensions) {
      if (path.endsWith(ext, true)) {
        return true
      }
    }
    return false
  }

  fun isImagePath(path: String): Boolean {
    for (ext in IMAGE_EXTENSIONS) {
      if (path.endsWith(ext, true)) {
        return true
      }
    }
    return false
  }

  fun isVideoPath(path: String): Boolean {
    for (ext in VIDEO_EXTENSIONS) {
      if (path.endsWith(ext, true)) {
        return true
      }
    }
    return false
  }

  /**
   * The callback fires exactly once, on the calling thread, with true only when the whole tree was
   * removed.
   */
  fun clearCache(cacheDir: File?, callback: (Boolean) -> Unit) {
    try {
      val isDeleted = deleteRecursive(cacheDir)
      if (isDeleted) {
        Logger.debug("TAG", "CACHE--> CLEARED")
        callback(true)
      } else {
        callback(false)
      }
    } catch (e: Exception) {
      callback(false)
      e.printStackTrace()
    }
  }

  /**
   * The fixed name temp.mp3 is the same file that tempAudioFile returns; any earlier copy is
   * removed first, and its size is added to deletedBytes.
   */
  fun copyRawAudioTemp(raw: Int, callback: ((File?, Exception?) -> Unit?)?) {
    val audioDir = audioDir()
    if (!audioDir.exists()) {
      audioDir.mkdirs()
    }
    val tempAudioPath = File(audioDir, "temp.mp3")
    if (tempAudioPath.exists()) {
      deleteFileTree(tempAudioPath)
    }

    copyRawResource(raw, tempAudioPath.absolutePath, callback)
  }

  /**
   * Runs synchronously, copying in 1024-byte chunks until read returns -1. The callback runs on
   * the caller's thread, and exceptions other than the two caught types propagate out of the
   * method.
   */
  fun copyRawResource(raw: Int, dst: String, callback: ((File?, Exception?) -> Unit?)?) {
    var input: InputStream? = null
    var out: FileOutputStream? = null
    var failed = false

    try {
      input = VideoCreatorApp.getInstance().resources.openRawResource(raw)
      out = FileOutputStream(dst)

      val buff = ByteArray(1024)
      var len = input.read(buff)
      while (len > 0) {
        out.write(buff, 0, len)
        len = input.read(buff)
      }
    } catch (e1: IOException) {
      failed = true
      callback?.invoke(null, e1)
    } catch (e2: IllegalArgumentException) {
      failed = true
      callback?.invoke(null, e2)
    } finally {
      try {
        input?.close()
        out?.close()
      } catch (e1: IOException) {
        failed = true
        callback?.invoke(null, e1)
      }
      // Success is reported only when no error callback was made.
      val f = File(dst)
      if (!failed && f.exists()) {
        callback?.invoke(f, null)
      }
    }
  }

  /**
   * Works depth-first and stops at the first child that fails, leaving later children in place. An
   * unlistable directory, a null path or a missing path returns false, and deletedBytes is not
   * updated.
   */
  fun deleteRecursive(objects: File?): Boolean {
    return if (objects != null && objects.isDirectory) {
      val children = objects.list()
      if (children != null) {
        for (i in children.indices) {
          val x = deleteRecursive(File(objects, children[i]))
          if (!x) return false
        }
      } else {
        return false
      }
      objects.delete()
    } else {
      objects != null && objects.isFile && objects.delete()
    }
  }

  /**
   * Child results are ignored; the return value is only whether the top entry itself was deleted,
   * which for a directory fails if any child remains.
   */
  fun deleteFileTree(file: File?): Boolean {
    var isDeleted = false

    if (file != null) {
      if (file.exists()) {
        if (file.isDirectory) {
          val files = file.listFiles()
          if (files != null && files.isNotEmpty()) {
            for (childFile in files) {
              deleteFileTree(childFile)
            }
          }
          deletedBytes += file.length()
          isDeleted = file.delete()
        } else {
          deletedBytes += file.length()
          isDeleted = file.delete()
        }
      }
    }
    return isDeleted
  }

  /**
   * The collection is chosen by extension, with video checked before audio and image, and rows
   * whose DATA column equals the absolute path are deleted. Audio is matched only for a file that
   * exists, which this branch already guarantees.
   */
  fun deleteFile(context: Context, file: File?, callback: ((DeleteResult, Exception?) -> Unit)? = null) {
    try {
      if (file != null) {
        if (file.exists()) {
          val uri: Uri?
          val selection: String?

          when {
            isVideoPath(file.absolutePath) -> {
              uri = Constants.MEDIA.STORE.VIDEO.EXTERNAL_CONTENT_URI
              selection = MediaStore.MediaColumns.DATA
            }
            isAudioFile(file.absolutePath) -> {
              uri = Constants.MEDIA.STORE.AUDIO.EXTERNAL_CONTENT_URI
              selection = MediaStore.MediaColumns.DATA
            }
            isImagePath(file.absolutePath) -> {
              uri = Constants.MEDIA.STORE.IMAGES.EXTERNAL_CONTENT_URI
              selection = MediaStore.MediaColumns.DATA
            }
            else -> {
              selection = null
              uri = null
            }
          }

          // With an unrecognised extension no collection is chosen, so nothing is deleted and the
          // callback is never invoked.
          uri?.let {
            val result = context.contentResolver?.delete(
                    it,
                    "$selection = ?",
                    arrayOf(file.absolutePath))
            Logger.verbose("DELETE_FILE_RESULT",
                    result.toString())

            // A count above one is also reported as FAILURE.
            if (result == 1) {
              callback?.invoke(DeleteResult.SUCCESS, null)
            } else {
              callback?.invoke(DeleteResult.FAILURE, null)
            }
          }
        } else {
          callback?.invoke(DeleteResult.NOT_EXISTS, null)
        }
      } else {
        callback?.invoke(DeleteResult.NULL, null)
      }
    } catch (e: Exception) {
      e.printStackTrace()
      callback?.invoke(DeleteResult.EXCEPTION, e)
    }
  }

  /**
   * Starts one thread per top-level entry, including the .temp folder, with no completion signal;
   * the !! throws if the directory cannot be listed.
   */
  fun deleteAllMovies() {
    val folders = moviesDir.listFiles()!!
    for (folder in folders) {
      MoviesDeleteThread(folder).start()
    }
  }

  /**
   * The name resolves under videoDir, and only its children are deleted, each on its own thread,
   * while the directory itself stays.
   */
  fun deleteDirAsync(dir: String) {
    val videoFrameDir = videoFile(dir)
    val frames = videoFrameDir.listFiles()

    frames?.let {
      for (frame in frames) {
        DirDeleteThread(frame).start()
      }
    }
  }

  /**
   * The callback fires once per entry, on that entry's thread, and never fires for an empty or
   * unlistable directory.
   */
  fun deleteAllVideos(callback: ((Boolean, Exception?) -> Unit)? = null) {
    val videoFrames = videoDirectory().listFiles()
    videoFrames?.let {
      for (frame in videoFrames) {
        DeleteWithCallbackThread(frame, callback).start()
      }
    }
  }

  fun audioFile(child: String?): File {
    return File(audioDir(), child.toString())
  }

  fun tempAudioFile(): File {
    return File(audioDir(), "temp.mp3")
  }

  /**
   * The bitmap takes the drawable's intrinsic size; the !! throws if no drawable is returned.
   */
  fun drawableToBitmap(context: Context, drawableId: Int): Bitmap {
    val drawable: Drawable = ResourcesCompat.getDrawable(context, drawableId)!!
    val bitmap = Bitmap.createBitmap(
      drawable.intrinsicWidth,
      drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
  }

  fun moviesRoot(): File {
    val path = moviesDir
    if (isMounted && !path.exists()) {
      path.mkdirs()
    }
    return path
  }

  /**
   * A dot at index 0 or no dot at all returns the input unchanged, so ".nomedia" stays whole while
   * "clip.mp4" gives "mp4"; a dot inside a directory name is also used.
   */
  fun extensionOf(filePath: String): String {
    var path = filePath
    val lastIndex = path.lastIndexOf(".")
    if (lastIndex > 0) {
      path = path.substring(lastIndex + 1)
    }
    return path
  }

  /**
   * Uses the same rule as extensionOf, so "clip.mp4" gives "clip" and ".nomedia" is unchanged.
   */
  fun withoutExtension(filePath: String): String {
    var path = filePath
    val lastIndex = path.lastIndexOf(".")
    if (lastIndex > 0) {
      path = path.substring(0, lastIndex)
    }
    return path
  }

  fun frameFile(): File {
    return File(imageDir(), "frame.png")
  }

  fun videoDir(): File {
    val dir = File(tempDir, ".vid")
    if (!dir.exists()) {
      dir.mkdirs()
    }
    return dir
  }

  /**
   * Appends s followed by the platform line separator, creating the file first if needed; a null
   * file does nothing.
   */
  fun appendLine(file: File?, s: String?) {
    file?.let {
      if (!it.exists()) {
        try {
          it.createNewFile()
        } catch (e: IOException) {
          e.printStackTrace()
        }
      }

      try {
        val buf = BufferedWriter(FileWriter(it, true))
        buf.append(s)
        buf.newLine()
        buf.close()
      } catch (e: IOException) {
        e.printStackTrace()
      }
    }
  }

  fun audioDir(): File {
    val dir = File(tempDir, ".audio")
    if (!dir.exists()) {
      dir.mkdirs()
    }
    return dir
  }

  class MoviesDeleteThread(private val file: File) : Thread() {
    override fun run() {
      deleteFileTree(file)
    }
  }

  /**
   * The callback runs on this thread. If deleteFileTree or the callback itself throws, it is
   * called again with false and the exception.
   */
  class DeleteWithCallbackThread(
      private val file: File,
      private val callback: ((Boolean, Exception?) -> Unit)?) : Thread() {
    override fun run() {
      try {
        callback?.invoke(deleteFileTree(file), null)
      } catch(e: Exception) {
        callback?.invoke(false, e)
      }
    }
  }

  class DirDeleteThread(private val file: File) : Thread() {
    override fun run() {
      deleteFileTree(file)
    }
  }

  /**
   * The bitmap is recycled after a successful write, so the caller must not use it afterwards, and
   * the callback runs on this thread.
   */
  class SaveBitmapThread(
      private val fileName: String,
      private val bitmap: Bitmap?,
      private val callback: ((File?, Exception?) -> Unit?)?) : Thread() {
    override fun run() {
      super.run()
      var failed = false
      try {
        val output = FileOutputStream(File(imageDir(), fileName))
        // Quality 100 has no effect on size for lossless PNG output.
        bitmap?.compress(Bitmap.CompressFormat.PNG, 100, output)
        output.flush()
        output.close()
        bitmap?.recycle()
      } catch (e: Exception) {
        failed = true
        callback?.invoke(null, e)
      } finally {
        // Reports the file with a null error only when the write succeeded.
        if (!failed) callback?.invoke(File(imageDir(), fileName), null)
        System.gc()
      }
    }
  }
}
