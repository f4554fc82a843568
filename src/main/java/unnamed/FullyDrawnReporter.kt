/*
 * Tracks whether a "fully drawn" report has happened, with all state guarded by one lock. When a
 * pending release runs with a zero count and no earlier finish, it fires the main callback. It
 * then runs and clears the queued callbacks and marks the reporter finished.
 */
package unnamed

import java.util.concurrent.Executor

class FullyDrawnReporter(
    private val executor: Executor,
    private val fullyDrawnCallback: () -> Unit
) {
    private val lock = Any()
    private var reportPending = false
    private var pendingCount = 0
    private var finished = false

    private val callbacks = ArrayList<() -> Unit>()

    val isFinished: Boolean
        get() = synchronized(lock) { finished }

    private val releaseRunnable = Runnable { onPendingReleased() }

    /**
     * Fires at most once, because runCallbacks sets finished and any later release then fails the
     * !finished test.
     */
    private fun onPendingReleased() {
        synchronized(lock) {
            reportPending = false
            if (pendingCount == 0 && !finished) {
                fullyDrawnCallback.invoke()
                runCallbacks()
            }
        }
    }

    fun runCallbacks() {
        synchronized(lock) {
            finished = true
            callbacks.forEach { it.invoke() }
            callbacks.clear()
        }
    }
}
