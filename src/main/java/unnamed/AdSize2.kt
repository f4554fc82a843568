/*
 * Lists the four ad sizes: banner, smart, large and rectangle.
 */
package unnamed

enum class AdSize2 {
    BANNER, SMART, LARGE, RECTANGLE
}
