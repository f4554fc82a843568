/*
 * Fixed-size byte buffers linked into a circular doubly linked list and recycled through
 * SegmentPool. Readable bytes sit between pos and limit. Only an owner segment may be written to,
 * and a shared segment shares its array with another, so its bytes must not be moved. split, push
 * and unlink rearrange the ring, while writeTo and compact move bytes between neighbours.
 */
package unnamed

class Segment(
    @JvmField val data: ByteArray,
    @JvmField var pos: Int,
    @JvmField var limit: Int,
    @JvmField var shared: Boolean,
    @JvmField var owner: Boolean
){
    @JvmField var prev: Segment? = null
    @JvmField var next: Segment? = null

    constructor() : this(ByteArray(0x2000), 0, 0, false, true)

    companion object {
        const val SIZE = 8192// 8k
        const val SHARE_MINIMUM = 1024
    }

    fun compact() {
        if (next == this) throw IllegalStateException("cannot compact")
        if (!next!!.owner) return
        val len = this.limit - this.pos
        // Free space in next is its tail room, plus its consumed prefix when that prefix may be
        // shifted out. For example, next.pos 3000, limit 8000 and not shared give 192 + 3000 =
        // 3192.
        val avail = 8192 - next!!.limit + (if (next!!.shared) 0 else next!!.pos)
        if (len > avail) return
        writeTo(next!!, len)
        unlink()
        SegmentPool.recycle(this)
    }

    /**
     * Returns prev, or null when this was the only segment in the ring.
     */
    fun unlink() = prev.let {
        val result = if (it === this) null else it
        next!!.prev = prev
        prev!!.next = next
        next = null
        prev = null
        result
    }

    fun push(segment: Segment) = segment.also {
        it.next = this
        it.prev = prev
        prev!!.next = it
        prev = it
    }


    fun sharedCopy() = apply { shared = true }.let {
        Segment(data, pos, limit, true, false)
    }

    /**
     * For example, pos 0, limit 3000 and split(1500) return a shared view of bytes 0 to 1500 and
     * leave this at pos 1500. Splits under 1024 bytes copy into a pooled segment instead.
     */
    fun split(byteCount: Int): Segment {
        require(byteCount > 0 && byteCount <= limit - pos) { "byteCount out of range" }
        return if (byteCount >= SHARE_MINIMUM) {
            sharedCopy()
        } else {
            SegmentPool.take().also {
                System.arraycopy(data, pos, it.data, 0, byteCount)
            }
        }.apply {
            limit = pos + byteCount
            this@Segment.pos += byteCount
            this@Segment.next!!.push(this)
        }
    }

    fun writeTo(sink: Segment, byteCount: Int) {
        check(sink.owner) { "only owner can write" }
        // For example, sink pos 6000, limit 8000 and byteCount 1000 give 9000, which exceeds 8192.
        // The 2000 unread bytes shift to index 0, and the write then ends at limit 3000.
        if (sink.limit + byteCount > SIZE) {
            if (sink.shared) throw IllegalArgumentException()
            if (sink.limit + byteCount - sink.pos > SIZE) throw IllegalArgumentException()

            System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos)
            sink.limit -= sink.pos
            sink.pos = 0
        }

        System.arraycopy(data, pos, sink.data, sink.limit, byteCount)
        sink.limit += byteCount
        this.pos += byteCount
    }

}
