/*
 * Callback interface that reports progress as a time, a maximum and a scale.
 */
package unnamed

interface ProgressListener2 {
    fun onProgress(time: Int, max: Int, scale: Float)
}
