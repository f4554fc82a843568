/*
 * Holds MediaStore's content URI for videos on external storage.
 */
package unnamed

import android.net.Uri
import android.provider.MediaStore

object VideoContentUris {
    val videoContentUri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
}
