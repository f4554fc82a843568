/*
 * Base for a named unit of work that can be bound to one TaskQueue and runs through runTask, which
 * returns a Long.
 */
package unnamed

abstract class Task2(
    val name: String,
    val cancelable: Boolean = true) {

    var queue: TaskQueue? = null
        private set
    var deadline = -1L

    fun initQueue(queue: TaskQueue) {
        // Rebinding the same queue does nothing; binding a second queue throws
        // IllegalStateException.
        if (this.queue === queue) return
        check(this.queue == null) { "task is in multiple queues" }
        this.queue = queue
    }

    abstract fun runTask(): Long

    override fun toString(): String = name
}
