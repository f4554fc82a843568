package unnamed

import kotlin.jvm.JvmField

/**
 * Informations on the task currently being executed
 */
abstract class ScheduledTask(
    /*
     * We store the timestamp of when this task has been submitted.
     */
    @JvmField var submissionTime: Long,

    /*
     * Context for this task.
     */
    @JvmField var taskContext: ProgressListener
) : Runnable {
    /**
     * No-arg form starts at zero submission time with TaskContexts.retryCount as context.
     */
    constructor() : this(0L, TaskContexts.retryCount)
}
