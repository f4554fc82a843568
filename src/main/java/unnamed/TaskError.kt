/*
 * Turns any thrown value into one exception type whose message can be shown. Interrupts and
 * runtime errors keep their own text, and everything else gets a fixed generic message.
 */
package unnamed

class TaskError(message: String) : Exception(message) {
    companion object {
        /**
         * Only interrupted and runtime exceptions keep their message, and a null message becomes
         * "null".
         */
        fun from(e: Any): TaskError {
            return when(e) {
                is InterruptedException -> {
                    TaskError(e.message.toString())
                }
                is RuntimeException -> {
                    TaskError(e.message.toString())
                } else -> {
                    // Checked exceptions and values that are not exceptions both end up here, so
                    // their detail is dropped.
                    TaskError("An error occurred")
                }
            }
        }
    }
}
