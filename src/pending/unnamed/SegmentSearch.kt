package unnamed

/**
 * Searches [fromIndex] until [toIndex] of this array for [value].
 * The return value is computed such that (-return value - 1) is the insertion point.
 */
fun IntArray.binarySearch(value: Int, fromIndex: Int, toIndex: Int): Int {
        var lo = fromIndex
        var hi = toIndex - 1
        while (lo <= hi) {
            // The unsigned shift gives the right midpoint even when lo + hi overflows Int.
            val guess = (lo + hi) ushr 1
            val x = this[guess]
            if (x < value) {
                lo = guess + 1
            } else if (x > value) {
                hi = guess - 1
            } else {
                return guess
            }
        }
        return -lo - 1
}

/** Looks up [pos] + 1 in the directory; a miss maps to its insertion point. */
fun SegmentedByteString.segment(pos: Int): Int {
  // For example, directory [3, 7]: pos 2 finds 3 at index 0, and pos 3 misses and maps to 1.
  val index = directory.binarySearch(pos + 1, 0, segments.size)
  // inv() equals -index - 1, which turns a miss back into its insertion point.
  return if (index < 0) index.inv() else index
}
