/*
 * Adapts a blocking InputStream to an Okio-style Source. Each read checks the timeout, then reads
 * into the free space of the sink's tail segment directly, with no intermediate buffer.
 */
package unnamed

import java.io.IOException
import java.io.InputStream

internal class InputStreamSource(
    private val input: InputStream,
    private val timeout: Timeout
) : Source {
    override fun read(sink: Buffer, byteCount: Long): Long {
        require(byteCount >= 0) { "byteCount < 0: $byteCount" }
        if (byteCount == 0L) return 0
        try {
            timeout.throwIfReached()
            val tail = sink.writableSegment(1)
            // Caps the read at the tail segment's free bytes: with limit 8000, at most 192 bytes
            // are read even if more are asked for.
            val maxToCopy = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()
            val bytesRead = input.read(tail.data, tail.limit, maxToCopy)
            if (bytesRead == -1) {
                // An empty tail at end of stream is unlinked and returned to the pool rather than
                // left empty in the sink.
                if (tail.pos == tail.limit) {
                    // We allocated a tail segment, but didn't end up needing it. Recycle!
                    sink.head = tail.pop()
                    SegmentPool.recycle(tail)
                }
                return -1
            }
            tail.limit += bytesRead
            sink.size += bytesRead
            return bytesRead.toLong()
        } catch (e: AssertionError) {
            if (e.isAndroidGetsocknameError) throw IOException(e)
            throw e
        }
    }

    override fun close() = input.close()

    override fun timeout() = timeout

    override fun toString() = "source($input)"
}
