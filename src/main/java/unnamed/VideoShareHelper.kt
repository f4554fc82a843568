package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.garlevan.imagestovideo.R
import java.io.File

object VideoShareHelper {

    /**
     * Open video in preferred video player.
     *
     * @param context  interface to global information about an application environment.
     * @param videoPath this must be a local path of a video file.
     * @param type a compatible video mime type.
     */
    fun openVideo(context: Context, videoPath: String?, type: String?) {
        // A null path becomes the file name "null" through toString(), so it never fails here.
        val video = File(videoPath.toString())
        val uri = FileUtils.getFileUri(context, video)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, type.toString())
        // Lets the chosen player read the content Uri returned by FileUtils.getUri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Nothing is caught here, so ActivityNotFoundException reaches the caller when no player
        // handles the type.
        context.startActivity(intent)
    }

    /**
     * Open and Intent chooser that displays the text "Share {video} via".
     *
     * @param context interface to global information about an application environment.
     * @param videoPath local file path of video.
     * @param shareVia text you wish to display after text Share {video} via
     */
    fun shareVideo(context: Context, videoPath: String?, shareVia: String?) {
        val share = Intent(Intent.ACTION_SEND)
        // The MIME type comes from the path, so the share matches what the file name says.
        share.type = FileUtils.mimeTypeFromUrl(videoPath.toString())
        share.putExtra(Intent.EXTRA_STREAM, FileUtils.getFileUri(context, File(videoPath.toString())))

        try {
            // The label is a format string with one placeholder; a null shareVia is shown as
            // "null".
            val intentTitle = ResourceHelper.getString2(context,R.string.share_vid_via_label)
            context.startActivity(Intent.createChooser(share, String.format(intentTitle, shareVia)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Open a chooser activity that displays the text "Share {video} via", limited to the
     * given package; if that package is not installed a toast asks the user to install it.
     *
     * @param context interface to global information about an application environment.
     * @param videoPath local file path of video.
     * @param videoMimeType Set MIME data type
     * @param packageName package of the app you wish to share video with.
     * @param label text you wish to display after text Share {video} via
     */
    fun shareVideoToPackage(context: Context, videoPath: String, videoMimeType: String?,
                            packageName: String, label: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.getFileUri(context, File(videoPath)))
        shareIntent.type = videoMimeType.toString()

        // @ Check if package is installed
        val packageManager = context.packageManager
        // The package is checked first because setPackage on a missing app would leave the chooser
        // with no target.
        if (PackageChecker.isPackageInstalled(packageName, packageManager)) {
            shareIntent.setPackage(packageName)
            try {
                val intentTitle = ResourceHelper.getString2(context,R.string.share_vid_via_label)
                context.startActivity(Intent.createChooser(shareIntent,
                        String.format(intentTitle, label)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val msg = ResourceHelper.getString2(context,R.string.please_install_label)
            // The label text stands for the app name in the install prompt.
            Toast.makeText(context, String.format(msg, label), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Open a chooser activity with the given chooser title; if no activity can handle
     * the share, a long toast is shown.
     *
     * @param context interface to global information about an application environment.
     * @param videoPath local file path of video.
     * @param mine Set MIME data type
     * @param shareVia title of the chooser
     */
    fun shareVideoWithChooser(context: Context, videoPath: String?, mine: String?,
                              shareVia: String?) {
        try {
            // The send intent is copied into a new Intent before use.
            val share = Intent(Intent(Intent.ACTION_SEND))
            share.type = mine.toString()
            val video = File(videoPath.toString())
            share.putExtra(Intent.EXTRA_STREAM, FileUtils.getFileUri(context, video))
            context.startActivity(Intent.createChooser(share, shareVia.toString()))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            val message = context.resources.getString(R.string.ig_not_installed_msg)
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }

    }
}
