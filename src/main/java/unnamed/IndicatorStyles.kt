/*
 * Returns a new list of four indicator class names on each call, always in the same order.
 */
package unnamed

/** Loading indicator styles the ad views pick from at random. */
object IndicatorStyles {
    fun indicators() = listOf("BallPulseIndicator", "BallSpinFadeLoaderIndicator", "LineScaleIndicator", "PacmanIndicator")
}
