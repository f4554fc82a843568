/*
 * Runs the wrapped Action when invoked and ignores the cause it is given.
 */
package unnamed

internal class HandleDisposer(val handle: Action) : JobBoundTask() {
    override fun invoke(cause: Throwable?) {
        handle.execute()
    }
}
