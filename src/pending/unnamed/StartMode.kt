/*
 * Chooses how a suspend block with a receiver is started: DEFAULT, ATOMIC and UNDISPATCHED each
 * call their own start function, while LAZY starts nothing and leaves completion untouched.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.startCoroutine

enum class StartMode {
  DEFAULT,

  LAZY,

  ATOMIC,

  UNDISPATCHED;

  val isLazy: Boolean get() = this === LAZY

  public fun <R, T> start(block: suspend R.() -> T, receiver: R, completion: Continuation<T>): Unit =
    when (this) {
        DEFAULT -> block.startCoroutineCancellable(receiver, completion)

        ATOMIC -> block.startCoroutine(receiver, completion)

        UNDISPATCHED -> block.startCoroutineUndispatched(receiver, completion)

        LAZY -> { /* do nothing */ }
    }
}
