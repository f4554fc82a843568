/*
 * Shared Float callback that ignores its argument and does nothing.
 */
package unnamed

object FloatNoOpConsumer : (Float) -> Unit {
    override fun invoke(f: Float) = Unit

}
