/*
 * Declares a byte writer that is both a Sink and an NIO WritableByteChannel and exposes its
 * Buffer. Every write method except writeAll returns the writer itself, so calls can be chained,
 * and each may throw IOException.
 */
package unnamed

import java.io.IOException
import java.nio.channels.WritableByteChannel
import okio.Buffer
import okio.ByteString

interface ByteWriter : Sink, WritableByteChannel {
    /** Returns this byte writer's buffer. */

    fun buffer(): Buffer

    @Throws(IOException::class)
    override fun flush()

    @Throws(IOException::class)
    fun writeUtf8(string: String): ByteWriter


    @Throws(IOException::class)
    fun writeBytes(source: ByteArray, offset: Int, byteCount: Int): ByteWriter
    @Throws(IOException::class)
    fun writeByte(b: Int): ByteWriter
    @Throws(IOException::class)
    fun writeShort(s: Int): ByteWriter
    @Throws(IOException::class)
    fun writeInt(i: Int): ByteWriter
    @Throws(IOException::class)
    fun writeLong(v: Long): ByteWriter
    @Throws(IOException::class)
    fun writeDecimalLong(v: Long): ByteWriter
    @Throws(IOException::class)
    fun writeByteString(byteString: ByteString): ByteWriter
    /**
     * Returns a Long count instead of the writer, so it ends a chain of writes.
     */
    @Throws(IOException::class)
    fun writeAll(source: Source): Long
    @Throws(IOException::class)
    fun writeByteArray(source: ByteArray): ByteWriter

}
