/*
 * Shared do-nothing handle: executing does nothing and cancellation notices always return false.
 */
package unnamed

/**
 * Non-disposable handle instance.
 */
object NoOpDisposableHandle : Action, CancellationListener {
    override fun execute() {}

    override fun onCancelled(cause: Throwable): Boolean = false

    override fun toString(): String = "NonDisposableHandle"
}
