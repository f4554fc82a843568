package unnamed

import java.io.Closeable
import java.io.IOException
import okio.Buffer

/**
 * Supplies a stream of bytes.
 */
interface Source : Closeable {
    /**
     * Reads up to `byteCount` bytes from this source into `sink`.
     */
    @Throws(IOException::class)
    fun read(sink: Buffer, byteCount: Long): Long

    /** Returns the timeout for this source.  */
    fun timeout(): Timeout?

    @Throws(IOException::class)
    override fun close()
}
