/*
 * Names the four corner positions, from bottom or top and right or left.
 */
package unnamed

enum class Placement {
    BOTTOM_RIGHT, BOTTOM_LEFT, TOP_RIGHT, TOP_LEFT
}
