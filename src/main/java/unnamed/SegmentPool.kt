/*
 * Keeps stacks of spare segments, one per thread bucket, chained through prev, so take() can reuse
 * arrays released by recycle(). Each bucket is an AtomicReference whose head's limit records the
 * total bytes pooled in that bucket. EMPTY marks a bucket that a take() is currently popping.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

object SegmentPool {
    // 64k
    const val MAX_SIZE = 64 * 1024
    val EMPTY = Segment(ByteArray(0), 0, 0, false, false)

    // bucket count is a power of two derived from the processor count
    val HASH_BUCKET_COUNT = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1)

    val hashBuckets: Array<AtomicReference<Segment?>?> = arrayOfNulls(HASH_BUCKET_COUNT)

    init {
        for (i in hashBuckets.indices) {
            hashBuckets[i] = AtomicReference()
        }
    }

    @JvmStatic
    fun recycle(segment: Segment) {
        require(segment.prev == null && segment.next == null)
        if (segment.shared) return
        val b = hashBucket()
        val oldSize = b.get()
        // A take() in progress holds this bucket, so the segment is dropped rather than waiting.
        if (oldSize == EMPTY) return
        val newSize = if (oldSize != null) oldSize.limit else 0
        if (newSize >= MAX_SIZE) return
        segment.prev = oldSize
        segment.pos = 0
        // Running total: the first segment stores 8192 and the eighth 65536, after which further
        // segments are dropped, so each bucket holds at most 8.
        segment.limit = newSize + Segment.SIZE
        if (!b.compareAndSet(oldSize, segment)) {
            segment.prev = null
        }
    }

    @JvmStatic
    fun take(): Segment = hashBucket().run {
        val getAndSet = getAndSet(EMPTY)
        when {
            // Another take() is using this bucket, so allocate a fresh segment and leave EMPTY for
            // that take() to clear.
            getAndSet === EMPTY -> Segment()
            getAndSet == null -> {
                set(null)
                Segment()
            }
            else -> {
                set(getAndSet.prev)
                getAndSet.prev = null
                getAndSet.limit = 0
                getAndSet
            }
        }
    }

    fun hashBucket(): AtomicReference<Segment?> {
        val t = Thread.currentThread()
        // Masking with count minus one equals id modulo count: with 4 buckets, thread id 13 maps
        // to bucket 1.
        val b = (t.id and HASH_BUCKET_COUNT - 1L).toInt()
        return hashBuckets[b]!!
    }
}
