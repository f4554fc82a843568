package unnamed

import java.io.EOFException
import okio.Buffer

/**
 * @return Returns true if the prefix of this buffer appears to be human readable, that is, none
 * of its first 16 code points (sampled from at most 64 bytes) is a control character other than
 * whitespace.
 */
fun Buffer.isProbablyUtf8(): Boolean {
    return try {
        val prefix = Buffer()
        // At most 64 bytes are copied, so the cost is the same for any buffer size. An empty
        // buffer yields true.
        val byteCount = size().coerceAtMost(64)
        copyTo(prefix, 0L, byteCount)

        // Scan 16 Unicode code points.
        for (i in 0 until 16) {
            if (prefix.exhausted()) {
                return true // Fewer than 16 code points, none of them control characters.
            }

            val codePoint = prefix.readUtf8CodePoint()
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }

        true // The first 16 code points contain no control characters.
    } catch (e: EOFException) {
        false
    }
}
