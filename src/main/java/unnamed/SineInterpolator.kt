/*
 * Shapes animation progress as sin(π·input): 0 at start, 1 at the midpoint, and back to 0 at the
 * end.
 */
package unnamed

class SineInterpolator : android.view.animation.Interpolator {
    private val frequency = 0.5f



    override fun getInterpolation(input: Float): Float {
        return Math.sin(frequency * 2.0 * Math.PI * input).toFloat()
    }
}
