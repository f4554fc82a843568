/*
 * Reads header lines from a byte source into OkHttp Headers until a blank line, drawing every line
 * from one shared size budget.
 */
package unnamed

import okhttp3.Headers

class HeadersReader(private val source: ByteSource) {
    private var headerLimit = HEADER_LIMIT.toLong()

    fun readHeaders(): Headers {
        val headers = Headers.Builder()
        while (true) {
            val line = readLine()
            if (line.isEmpty()) {
                break
            }
            headers.add(line)
        }
        return headers.build()
    }

    /** Reads a single line. This also decrements the [headerLimit].  */
    fun readLine(): String {
        val line = source.readUtf8LineStrict(headerLimit)
        // Subtracts this line's character count, so each later read gets a smaller limit than the
        // one before.
        headerLimit -= line.length
        return line
    }

    companion object {
        internal const val HEADER_LIMIT = 256 * 1024
    }
}
