/*
 * Wraps a Runnable as a scheduled task with a submission time and a listener context.
 */
package unnamed

import kotlin.jvm.JvmField

internal class ScheduledTask2(
        @JvmField val block: Runnable,
        submissionTime: Long,
        taskContext: ProgressListener
) : ScheduledTask(submissionTime, taskContext) {
    override fun run() {
        try {
            block.run()
        } finally {
            taskContext.onStart()
        }
    }

    override fun toString(): String {
        return "Task[" + Debug.className(block) + "@" + Debug.identityHex(block) + ", " +
                submissionTime + ", " + taskContext + "]"
    }
}
