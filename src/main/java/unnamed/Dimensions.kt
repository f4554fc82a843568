/*
 * Immutable value holder for four ints, a ratio width and height plus a pixel width and height,
 * with getters and value equality.
 */
package unnamed

class Dimensions(
    private val ratioWidth: Int, private val ratioHeight: Int,
    private val widthPixel: Int, private val heightPixel: Int,
) {

    /**
     * Get [ratioWidth]
     */
    fun getRatioWidth() = ratioWidth

    /**
     * Get [ratioHeight]
     */
    fun getRatioHeight() = ratioHeight

    /**
     * Get [widthPixel]
     */
    fun getWidthPixel() = widthPixel

    /**
     * Get [heightPixel]
     */
    fun getHeightPixel() = heightPixel

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Dimensions) return false

        if (ratioWidth != other.ratioWidth) return false
        if (ratioHeight != other.ratioHeight) return false
        if (widthPixel != other.widthPixel) return false
        return heightPixel == other.heightPixel
    }

    /**
     * Folds the fields with multiplier 31 in the same order equals compares them, so equal
     * instances hash equally; e.g. (16, 9, 0, 0) gives 16, then 31*16+9 = 505, then 15655, then
     * 485305.
     */
    override fun hashCode(): Int {
        var result = ratioWidth
        result = 31 * result + ratioHeight
        result = 31 * result + widthPixel
        result = 31 * result + heightPixel
        return result
    }

    override fun toString(): String =
        "Dimensions(ratioWidth=$ratioWidth, ratioHeight=$ratioHeight, widthPixel=$widthPixel, " +
                "heightPixel=$heightPixel)"
}
