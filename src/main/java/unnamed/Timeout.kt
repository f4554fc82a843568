package unnamed

import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.TimeUnit

/** A policy on how much time to spend on a task before giving up. */
open class Timeout {
  /**
   * A separate flag is kept because any Long, zero included, can be a valid nanoTime deadline.
   */
  private var hasDeadline = false
  private var deadlineNanoTime = 0L
  private var timeoutNanos = 0L

  /**
   * Wait at most `timeout` for operations to complete. If the timeout elapses before the
   * operation completes, it will abort with a [InterruptedIOException].
   *
   * Use 0 for no timeout. The default is 0.
   */
  open fun timeout(timeout: Long, unit: TimeUnit): Timeout {
    require(timeout >= 0) { "timeout < 0: $timeout" }
    // TimeUnit.toNanos saturates at Long.MAX_VALUE instead of overflowing.
    this.timeoutNanos = unit.toNanos(timeout)
    return this
  }

  /** Returns the timeout in nanoseconds, or 0 for no timeout. */
  open fun timeoutNanos() = timeoutNanos

  /** Returns true if a deadline is enabled. */
  open fun hasDeadline() = hasDeadline

  /**
   * Throws an [InterruptedIOException] if the deadline has been reached or if the current thread
   * has been interrupted. This method doesn't detect timeouts; that should be implemented to asynchronously
   * abort an in-progress operation.
   */
  @Throws(IOException::class)
  open fun throwIfReached() {
    // Thread.interrupted clears the flag, so it is set again before throwing.
    if (Thread.interrupted()) {
      Thread.currentThread().interrupt() // Retain interrupted status.
      throw InterruptedIOException("interrupted")
    }

    // The difference is compared rather than the raw values, so the check stays correct if
    // nanoTime wraps around.
    if (hasDeadline && deadlineNanoTime - System.nanoTime() <= 0) {
      throw InterruptedIOException("deadline reached")
    }
  }

  /**
   * Sets the time when the timeout will expire, as measured by
   * [System.nanoTime].
   */
  open fun setDeadline(deadlineNanoTime: Long): Timeout {
    this.hasDeadline = true
    this.deadlineNanoTime = deadlineNanoTime
    return this
  }

  /** @see setDeadline */
  open fun deadlineNanoTime(): Long {
    if (!hasDeadline) throw IllegalStateException("No deadline")
    return deadlineNanoTime
  }

  /** Clears the timeout. */
  open fun clearTimeout(): Timeout {
    timeoutNanos = 0
    return this
  }

  /**
   * Clears the deadline timeout. This is distinct from
   * [clearTimeout] which does not affect the deadline timeout.
   */
  open fun clearDeadline(): Timeout {
    // deadlineNanoTime keeps its old value, but nothing reads it while hasDeadline is false.
    hasDeadline = false
    return this
  }

  companion object {
    /**
     * A timeout with no deadline or timeout specified. Operations will not time out.
     */
    @JvmField
    val NONE: Timeout = object:Timeout(){
      override fun setDeadline(deadlineNanoTime: Long): Timeout {
        return this
      }
      override fun throwIfReached() {}
      override fun timeout(timeout: Long, unit: TimeUnit): Timeout {
        return this
      }
    }

  }
}
