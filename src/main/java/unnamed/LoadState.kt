/*
 * Enumerates four load states: none, waiting, done and failed.
 */
package unnamed

enum class LoadState {
    NONE,
    WAITING,
    DONE,
    FAILED
}
