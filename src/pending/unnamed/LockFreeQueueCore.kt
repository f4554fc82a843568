/*
 * A bounded ring buffer that producers append to and one or many consumers take from, using
 * compare-and-set on one packed state word instead of locks. Calling next() freezes a core and
 * returns a copy with twice the capacity that keeps the same raw head and tail indices. Producers
 * caught mid-add then patch their element into that copy, and consumers that see the frozen bit
 * get a sentinel instead of an element. A closed bit makes later adds report status 2.
 */
package unnamed

import java.util.concurrent.atomic.AtomicLongFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

import kotlin.jvm.JvmField

internal class LockFreeQueueCore<E : Any>(
    @JvmField val capacity: Int,
    @JvmField val singleConsumer: Boolean // true when there is a single consumer
) {
    /**
     * Head and tail are 30-bit counters that are not reduced to slot numbers; masking with
     * capacity - 1 maps them to slots, which needs a power-of-two capacity.
     */
    private val mask = capacity - 1

    // State layout: bits 0-29 head, bits 30-59 tail, bit 60 frozen, bit 61 closed.
    @Volatile private var _next: Any? = null
    @Volatile private var _state = 0L

    private val _array = AtomicReferenceArray<Any?>(capacity)

    init {
        // Capacity must be a power of two whose mask fits in a 30-bit index field.
        check(mask <= 1073741823)
        check((capacity and mask) == 0)
    }

    // Returns 0 when added, 1 when full or frozen, 2 when closed.
    fun addLast(element: E): Int {
        while (true) {
            val state = _state
            if (state and 0x3000000000000000L != 0L) return state.addStatus() // frozen or closed
            val head = (state and 0x3fffffffL).toInt()
            val tail = (state and 0xfffffffc0000000L shr 30).toInt()
            // Two slots always stay unused: with capacity 8, head 0 and tail 6, (6 + 2) and 7 is
            // 0, so the queue holds at most 6 elements.
            if (((tail + 2) and mask) == (head and mask)) return 1 // full
            // With several consumers, one may have advanced head but not yet nulled the old slot,
            // which is the slot tail now points at.
            if (!singleConsumer && _array[tail and mask] != null) {
                // slot not yet cleared by a consumer: retry only in a large queue that is at most half full
                if (capacity >= 1024 && (tail - head and 0x3fffffff) <= capacity shr 1) continue
                return 1
            }
            val newTail = tail + 1 and 0x3fffffff
            // The tail is claimed before the element is stored, so a consumer can briefly see a
            // null slot between head and tail.
            if (stateUpdater.compareAndSet(this, state, state withTail newTail)) {
                _array[tail and mask] = element
                // while frozen, also store the element into the placeholder of the next copy
                var cur = this
                // A freeze between the CAS and the store may have copied this slot as a
                // Placeholder; the chain is followed until replacePlaced finds no matching
                // placeholder.
                while (cur._state and 0x1000000000000000L != 0L) {
                    cur = cur.next().replacePlaced(tail, element) ?: break
                }
                return 0
            }
        }
    }

    fun allocateNextCopy(state: Long): LockFreeQueueCore<E> {
        // Raw indices are kept, so each one lands in a slot of the larger mask: index 9 is slot 1
        // with capacity 8 and slot 9 in the copy with capacity 16.
        val next = LockFreeQueueCore<E>(capacity * 2, singleConsumer)
        var head = (state and 0x3fffffffL).toInt()
        val tail = (state and 0xfffffffc0000000L shr 30).toInt()
        while ((head and mask) != (tail and mask)) {
            // an empty slot becomes a placeholder for an element still being added
            val value = _array[head and mask] ?: Placeholder(head)
            next._array[head and next.mask] = value
            head++
        }
        // Only the frozen bit is cleared; head, tail and any closed bit carry over.
        next._state = state clearBits 0x1000000000000000L
        return next
    }

    fun allocateOrGetNextCopy(state: Long): LockFreeQueueCore<E> {
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val next = _next as LockFreeQueueCore<E>?
            if (next != null) return next
            // Racing threads each build a copy, but only one wins the CAS; the losers drop theirs
            // and return the winner's on the next pass.
            nextUpdater.compareAndSet(this, null, allocateNextCopy(state))
        }
    }

    fun close(): Boolean {
        while (true) {
            val state = _state
            if (state and 0x2000000000000000L != 0L) return true // already closed
            if (state and 0x1000000000000000L != 0L) return false // frozen, cannot close
            if (stateUpdater.compareAndSet(this, state, state or 0x2000000000000000L)) return true
        }
    }

    fun replacePlaced(index: Int, element: E): LockFreeQueueCore<E>? {
        val value = _array[index and mask]
        // Only a placeholder made for this exact index is replaced; anything else means the
        // element is already there, and null ends the caller's chain walk.
        if (value is Placeholder && value.index == index) {
            _array[index and mask] = element
            return this
        }
        return null
    }

    val size: Int
        get() {
            val state = _state
            // Masking the difference to 30 bits keeps the count right after wraparound: head
            // 1073741822 (2^30 - 2) and tail 1 give 3.
            return 0x3fffffff and ((state and 0xfffffffc0000000L shr 30).toInt() - (state and 0x3fffffffL).toInt())
        }

    val isEmpty: Boolean
        get() {
            val state = _state
            return (state and 0x3fffffffL).toInt() == (state and 0xfffffffc0000000L shr 30).toInt()
        }

    /**
     * Calling it again has no further effect; the returned state has the frozen bit set and tells
     * allocateNextCopy which slots to copy.
     */
    fun markFrozen(): Long {
        while (true) {
            val state = _state
            if (state and 0x1000000000000000L != 0L) return state
            val updated = state or 0x1000000000000000L
            if (stateUpdater.compareAndSet(this, state, updated)) return updated
        }
    }

    fun next(): LockFreeQueueCore<E> = allocateOrGetNextCopy(markFrozen())

    fun removeFirstOrNull(): Any? {
        while (true) {
            val state = _state
            // The sentinel lets a caller tell a frozen core apart from an empty one, which returns
            // null.
            if (state and 0x1000000000000000L != 0L) return REMOVED_SENTINEL // frozen
            val head = (state and 0x3fffffffL).toInt()
            val tail = (state and 0xfffffffc0000000L shr 30).toInt()
            if ((tail and mask) == (head and mask)) return null // empty
            val element = _array[head and mask]
            if (element == null) {
                // slot reserved by a producer that has not stored its element yet
                if (singleConsumer) return null
                continue
            }
            // A placeholder marks an element its producer has not delivered yet, so it is treated
            // as an empty queue.
            if (element is Placeholder) return null
            val newHead = head + 1 and 0x3fffffff
            if (stateUpdater.compareAndSet(this, state, state withHead newHead)) {
                // Clearing the slot after the head CAS opens the window that addLast's non-null
                // slot check deals with.
                _array[head and mask] = null
                return element
            }
            // With one consumer, the failed CAS came from a producer moving tail or from a freeze,
            // so the element is still this consumer's; removeFrozenSlot advances head in this core
            // or, if it is frozen, in each following copy.
            if (singleConsumer) {
                // finish the removal in the frozen copies
                var cur = this
                while (true) {
                    cur = cur.removeFrozenSlot(head, newHead) ?: break
                }
                return element
            }
        }
    }

    fun removeFrozenSlot(oldHead: Int, newHead: Int): LockFreeQueueCore<E>? {
        while (true) {
            val state = _state
            val head = (state and 0x3fffffffL).toInt()
            // When this core is frozen, the head advance is repeated on its successor.
            if (state and 0x1000000000000000L != 0L) return next()
            if (stateUpdater.compareAndSet(this, state, state withHead newHead)) {
                _array[head and mask] = null
                return null
            }
        }
    }

    /**
     * Fills a slot whose index a producer had claimed but not yet written when the copy was made.
     */
    private class Placeholder(@JvmField val index: Int)

    companion object {
        @JvmField
        val REMOVED_SENTINEL = Symbol("REMOVE_FROZEN")

        /**
         * Field updaters give CAS on the volatile _next and _state fields without a separate
         * atomic object per instance.
         */
        @JvmField
        val nextUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueueCore::class.java, Any::class.java, "_next")
        @JvmField
        val stateUpdater = AtomicLongFieldUpdater.newUpdater(LockFreeQueueCore::class.java, "_state")

        // 2 when the closed bit is set, otherwise 1
        fun Long.addStatus(): Int {
            return if (this and 0x2000000000000000L != 0L) 2 else 1
        }

        /**
         * Each replaces one 30-bit field of a packed state and leaves the other bits unchanged.
         */
        infix fun Long.withHead(newHead: Int): Long = clearBits(0x3fffffffL) or newHead.toLong()

        infix fun Long.withTail(newTail: Int): Long = clearBits(0xfffffffc0000000L) or (newTail.toLong() shl 30)

        infix fun Long.clearBits(other: Long): Long = this and other.inv()
    }
}
