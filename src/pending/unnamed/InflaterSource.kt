package unnamed

import java.io.EOFException
import java.io.IOException
import java.util.zip.DataFormatException
import java.util.zip.Inflater

class InflaterSource(private val source: ByteSource, private val inflater: Inflater) : Source {
    private var closed = false

    /** Number of bytes unread in [inflater]'s internal buffer.  */

    private var bufferBytes = 0
    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        while (true) {
            val result = inflateSegment(sink, byteCount)
            if (result > 0L) return result

            if (inflater.finished() || inflater.needsDictionary()) return -1L

            if (source.exhausted()) throw EOFException("source exhausted prematurely")
        }
    }

    @Throws(IOException::class)
    fun inflateSegment(sink: Buffer, byteCount: Long): Long {
        require(byteCount >= 0) { "byteCount < 0: $byteCount" }
        check(!closed) { "closed" }
        if (byteCount == 0L) return 0L

        return try {
            val tail = sink.writableSegment(1)
            val maxToCopy = minOf(byteCount, 8192L - tail.limit).toInt()

            // Refill if the inflater is unwilling to make progress.
            refill()

            val bytesInflated = inflater.inflate(tail.data, tail.limit, maxToCopy)
            releaseInflatedBytes()

            if (bytesInflated > 0) {
                tail.limit += bytesInflated
                sink.size += bytesInflated
                return bytesInflated.toLong()
            }
            if (tail.pos == tail.limit) {
                // If we don't have any bytes, recycle the empty segment.
                sink.head = tail.unlink()
                SegmentPool.recycle(tail)
            }
            0L
        } catch (e: DataFormatException) {
            throw IOException(e)
        }
    }

    /**
     * Refills [inflater] with bytes from [source]. Returns true if the inflater needs input
     * but the source is exhausted.
     */
    @Throws(IOException::class)
    fun refill(): Boolean {
        if (!inflater.needsInput()) return false

        if (source.exhausted()) return true

        // Assign buffer bytes to the inflater.
        val head = source.buffer().head!!
        bufferBytes = head.limit - head.pos
        inflater.setInput(head.data, head.pos, bufferBytes)
        return false
    }

    override fun timeout(): Timeout = source.timeout()

    @Throws(IOException::class)
    override fun close() {
        if (closed) return
        inflater.end()
        closed = true
        source.close()
    }

    /** When the inflater has processed compressed data, remove it from the buffer.  */

    private fun releaseInflatedBytes() {
        if (bufferBytes == 0) return

        val toRelease = bufferBytes - inflater.remaining
        bufferBytes -= toRelease
        source.skip(toRelease.toLong())
    }
}
