/*
 * Extends CoroutineDispatcher with a use count and a lazily created TaskDeque. Confined uses add 1
 * and unconfined uses add 2^32, so one Long holds both tallies.
 */
package unnamed

abstract class TaskQueueDispatcher : CoroutineDispatcher() {
    private var useCount: Long = 0

    private var taskQueue: TaskDeque<Task<*>>? = null
    private var shutdownRequested = false

    fun useCountDelta(unconfined: Boolean): Long =
        if (unconfined) UNCONFINED_USE_COUNT_DELTA else CONFINED_USE_COUNT_DELTA

    open fun shutdown() {}

    open fun nextTaskTime(): Long = taskQueue?.let { if (it.c()) Long.MAX_VALUE else 0L } ?: Long.MAX_VALUE

    fun enqueueTask(task: Task<*>) {
        taskQueue = taskQueue ?: TaskDeque()
        taskQueue!!.a(task)
    }

    fun incrementUseCount(unconfined: Boolean = false) {
        useCount += useCountDelta(unconfined)
        if (!unconfined) {
            shutdownRequested = true
        }
    }

    /**
     * True once at least one unconfined use is counted; e.g. 2^32 + 3 passes, while 3 alone does
     * not.
     */
    val isUnconfinedLoopActive: Boolean
        get() = useCount >= useCountDelta(true)

    /**
     * Returns while any use remains; at zero or below, shutdown runs only if a confined use was
     * recorded earlier.
     */
    fun decrementUseCount(unconfined: Boolean) {
        useCount -= useCountDelta(unconfined)

        if (useCount > 0) {
            return
        }

        if (shutdownRequested) {
            shutdown()
        }
    }

    val isQueueEmpty: Boolean
        get() = taskQueue?.c() ?: true

    /**
     * Runs the task that d() returns and yields true; yields false when there is no queue or d()
     * gives null.
     */
    fun processNextTask(): Boolean =
        taskQueue?.d()?.run {
            run()
            true
        } ?: false

    companion object {
        private const val CONFINED_USE_COUNT_DELTA: Long = 1
        private const val UNCONFINED_USE_COUNT_DELTA: Long = 1L shl 32
    }
}
