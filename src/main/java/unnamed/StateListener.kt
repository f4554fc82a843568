/*
 * Lifecycle callbacks with empty defaults, so implementers override only what they need.
 */
package unnamed

interface StateListener {
    fun onStart() {}
    fun onStop() {}
    fun onDestroy() {}
}
