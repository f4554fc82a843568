/*
 * Function object returning ColorMatrix.getPatterns(), used as the adapter's lazy list
 * initializer.
 */
package unnamed

internal object PatternListProvider : () -> List<String> {
    override fun invoke(): List<String> = ColorMatrix.getPatterns()
}
