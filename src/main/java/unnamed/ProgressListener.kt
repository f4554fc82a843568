/*
 * Contract for a start notification plus a readable Int progress value.
 */
package unnamed

interface ProgressListener {
    fun onStart()

    val progress: Int
}
