/*
 * Builds an ACTION_SEND intent of the given MIME type, whose stream extra is a file URI from
 * FileUtils.getFileUri, and then starts it.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.garlevan.imagestovideo.R
import java.io.File

/**
 * Reposts a saved video straight to WhatsApp (as util/IntentHelper.createWARePostIntent does).
 */
object RepostHelper {
    /**
     * setPackage sends the intent to WhatsApp with no chooser; if it is not installed, startActivity
     * throws and a toast says so.
     */
    fun repost(context: Context, mimeType: String?, path: String?) {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            // A null type becomes the text "null" through toString.
            intent.type = mimeType.toString()
            intent.setPackage("com.whatsapp")
            // A null path becomes the file name "null" in the same way.
            intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getFileUri(context, File(path.toString())))
            context.startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            exception.printStackTrace()
            Toast.makeText(context, context.resources.getString(R.string.ig_not_installed_msg), Toast.LENGTH_LONG).show()
        }
    }
}
