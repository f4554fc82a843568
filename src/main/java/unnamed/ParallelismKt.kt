/*
 * Rejects parallelism levels below 1 with IllegalArgumentException, so 0 fails and 1 passes.
 */
package unnamed

internal fun checkParallelism(parallelism: Int) {
    if (parallelism < 1) throw IllegalArgumentException(
        "Expected positive parallelism level, but got $parallelism"
    )
}
