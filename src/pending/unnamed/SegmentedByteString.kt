/*
 * Presents several byte-array slices as one ByteString without first joining them. Lookups,
 * comparisons and writes find the starting segment with segmentIndex. They then walk forward one
 * segment at a time, mapping each logical offset to an array index through directory. Text and
 * lowercase views first flatten everything with copyBytes into a plain ByteString and delegate to
 * it. The hash is cached after its first computation.
 */
package unnamed

/**
 * The first half of [directory] holds the cumulative end offset of each segment,
 * the second half the start position inside each segment's array.
 */
internal class SegmentedByteString(
    @Transient val segments: Array<ByteArray>,
    @Transient val directory: IntArray
) : ByteString(EMPTY.data) {
    /**
     * The last cumulative end offset is the total length: segments of 3 and 5 bytes give directory
     * [3, 8, ...] and size 8.
     */
    override fun getSize(): Int = directory[segments.size - 1]

    override fun rangeEquals(
        offset: Int,
        other: ByteArray,
        otherOffset: Int,
        byteCount: Int
    ): Boolean {
        // Out-of-range requests return false instead of throwing, on both this side and the array
        // side.
        if (offset < 0 || offset > size - byteCount ||
            otherOffset < 0 || otherOffset > other.size - byteCount
        ) {
            return false
        }

        val end = offset + byteCount
        var segment = segmentIndex(this, offset)
        var currentOffset = offset
        var currentOtherOffset = otherOffset

        while (currentOffset < end) {
            // Take directory [3, 8, 0, 2], where the second array starts at index 2, with offset 2
            // and byteCount 4 (end 6). Segment 0 compares 1 byte at array index 2. Segment 1
            // compares 3 bytes starting at index 2.
            val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
            val segmentSize = directory[segment] - segmentOffset
            val segmentPos = directory[segments.size + segment]
            val count = minOf(end, segmentOffset + segmentSize) - currentOffset

            if (!rangeEquals(
                    segments[segment],
                    segmentPos + (currentOffset - segmentOffset),
                    other,
                    currentOtherOffset,
                    count
                )
            ) {
                return false
            }

            currentOtherOffset += count
            currentOffset += count
            segment++
        }

        return true
    }

    override fun rangeEquals(
        offset: Int,
        other: ByteString,
        otherOffset: Int,
        byteCount: Int
    ): Boolean {
        // Only this side's range is checked here; other's range is left to other.rangeEquals.
        if (offset < 0 || offset > size - byteCount) return false
        val end = offset + byteCount
        var segment = segmentIndex(this, offset)
        var currentOffset = offset
        var currentOtherOffset = otherOffset
        while (currentOffset < end) {
            val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
            val segmentSize = directory[segment] - segmentOffset
            val segmentPos = directory[segments.size + segment]
            val count = minOf(end, segmentOffset + segmentSize) - currentOffset
            // The comparison is reversed: other checks its own range against this segment's slice.
            if (!other.rangeEquals(
                    currentOtherOffset,
                    segments[segment],
                    segmentPos + (currentOffset - segmentOffset),
                    count
                )
            ) {
                return false
            }
            currentOtherOffset += count
            currentOffset += count
            segment++
        }
        return true
    }

    override fun internalGet(pos: Int): Byte {
        // Bounds are checked against the total size before the segment lookup.
        checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1L)
        val segment = segmentIndex(this, pos)
        val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
        val segmentPos = directory[segments.size + segment]
        // With directory [3, 8, 0, 2], pos 4 falls in segment 1 and reads array index 4 - 3 + 2 =
        // 3.
        return segments[segment][pos - segmentOffset + segmentPos]
    }

    /**
     * A cached value of 0 means not yet computed, so content that hashes to 0 is recomputed on
     * each call.
     */
    override fun hashCode(): Int {
        val result = hashCode
        if (result != 0) return result

        var result2 = 1
        var segment = 0
        val s = segments.size
        var i = 0
        while (segment < s) {
            val pos = directory[s + segment]
            val limit = directory[segment]
            var j = pos
            // k is this segment's length (limit minus the previous cumulative end) added to its
            // start index pos.
            val k = limit - i + pos
            while (j < k) {
                result2 = 31 * result2 + segments[segment][j]
                j++
            }
            i = limit
            segment++
        }
        hashCode = result2
        return result2
    }

    /**
     * Returns a fresh array on every call.
     */
    override fun toByteArray(): ByteArray = copyBytes()
    override fun toString() = toByteString().toString()

    override fun utf8() = toByteString().utf8()

    override fun base64() = toByteString().base64()

    override fun digest(algorithm: String): ByteString = segmentedDigest(this, algorithm)

    /**
     * Any ByteString of equal size and equal content counts as equal, whatever its concrete class.
     */
    override fun equals(other: Any?): Boolean {
        when {
            other === this -> {
                return true
            }
            other is ByteString -> {
                if (other.size == size && rangeEquals(0, other, 0, size)) {
                    return true
                }
            }
        }

        return false
    }

    override fun toAsciiLowercase() = toByteString().toAsciiLowercase()

    /**
     * No bytes are copied. Each new Segment points into the existing array, marked shared and not
     * owned. An empty buffer gets a self-linked ring. Otherwise head.prev, the tail, takes the new
     * segment via push. Size grows by byteCount once, after the loop.
     */
    override fun write(buffer: Buffer, offset: Int, byteCount: Int) {
        val end = offset + byteCount
        var segment = segmentIndex(this, offset)
        var currentOffset = offset
        while (currentOffset < end) {
            val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
            val segmentSize = directory[segment] - segmentOffset
            val segmentPos = directory[segments.size + segment]
            val count = minOf(end, segmentOffset + segmentSize) - currentOffset
            val pos = segmentPos + (currentOffset - segmentOffset)
            val newSegment = Segment(
                segments[segment],
                pos,
                pos + count,
                shared = true,
                owner = false
            )
            val tail = buffer.head
            if (tail == null) {
                newSegment.prev = newSegment
                newSegment.next = newSegment
                buffer.head = newSegment
            } else {
                tail.prev!!.push(newSegment)
            }
            currentOffset += count
            segment++
        }
        buffer.size = buffer.size + byteCount
    }

    /**
     * Concatenates each segment's slice, in order, into a new array of length size.
     */
    fun copyBytes(): ByteArray {
        val result = ByteArray(size)
        var segment = 0
        var offset = 0
        val s = segments.size
        var i = 0
        while (segment < s) {
            val pos = directory[s + segment]
            val limit = directory[segment]
            val count = limit - i
            segments[segment].copyInto(
                destination = result, startIndex = pos,
                destinationOffset = offset, endIndex = pos + count
            )
            offset += count
            i = limit
            segment++
        }
        return result
    }

    fun toByteString(): ByteString = ByteString(copyBytes())
}
