/*
 * Returns a FileProvider content Uri for a file under authority "<packageName>.provider"; null
 * arguments throw.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

object FileUriHelper {
    fun getFileUri(context: Context?, file: File?): Uri {
        val authority = "${context!!.packageName}.provider"
        return FileProvider.getUriForFile(context, authority, file!!)
    }
}
