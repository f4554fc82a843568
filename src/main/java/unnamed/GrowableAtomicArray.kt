package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * An atomic array that grows by copying into a larger array when an index past its end is set.
 *
 * @param T element type.
 */
class GrowableAtomicArray<T>(size: Int) {
    @Volatile
    private var array = AtomicReferenceArray<T>(size)

    /**
     * Size of the array. Can change when new elements added.
     */
    fun size() = array.length()

    /**
     * Get the element at the given index, or null if the index is past the end.
     *
     * @param i index in the array.
     */
    operator fun get(i: Int): T? {
        // Read the array reference once, so the length check and the read use the same array.
        val array = array
        return if (i < array.length()) array[i] else null
    }

    /**
     * Set the element at the given index, growing the array if needed.
     *
     * @param i index in the array.
     * @param value value to store at the given index.
     */
    operator fun set(i: Int, value: T) {
        // Read the array reference once.
        val array = array
        val size = array.length()
        if (i < size) {
            // If the index fits into the array - simply set it.
            array[i] = value
        } else {
            // Allocate new array guaranteed to fit updated value.
            val newSize = (i + 1).coerceAtLeast(2 * size)
            val newArray = AtomicReferenceArray<T>(newSize)
            for (j in 0 until size) {
                newArray[j] = array[j] // Copy old values
            }
            newArray[i] = value // Set new value.
            // The reference is volatile, so readers see either the old array or the fully copied
            // new one.
            this.array = newArray // Update array.
            // If another set operation sets new array (with updated value),
            //  our changes will be overwritten. Meaning some value will be lost.
            //  Same is true for "reading" operation.
        }
    }
}
