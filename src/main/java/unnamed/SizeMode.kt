/*
 * Names three layout size modes, each tied to a fixed integer index.
 */
package unnamed

enum class SizeMode(val index: Int) {
    SMALL(0),
    MEDIUM_BOTTOM(1),
    MEDIUM_TOP(2);

    companion object {
        /**
         * Scans all values in order; an unknown id such as 3 returns null.
         */
        fun fromId(id: Int): SizeMode? {
            for (value in values()) {
                if (value.index == id) {
                    return value
                }
            }
            return null
        }
    }
}
