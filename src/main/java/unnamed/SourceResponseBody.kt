/*
 * Presents an already open BufferedSource as an OkHttp ResponseBody; the content type string is
 * parsed on each call.
 */
package unnamed

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource

class SourceResponseBody(
    private val contentTypeString: String?,
    private val contentLength: Long,
    private val source: BufferedSource
) : ResponseBody() {
    override fun contentLength() = contentLength
    override fun contentType() = contentTypeString?.let { MediaType.parse(it) }
    override fun source() = source
}
