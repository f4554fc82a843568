/*
 * Wraps a continuation; when run as a Runnable, it cancels itself with a timeout exception built
 * from timeMillis.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.JvmField

internal class TimeoutCoroutine<in U, T : U> internal constructor(
        @JvmField val timeMillis: Long,
        uCont: Continuation<U>
) : ContinuationWrapper<T>(uCont.context, uCont), Runnable {
    public override fun run() {
        cancelCoroutine(DelayHelper.timeoutException(timeMillis, this))
    }

    public override fun describeState(): String =
            "${super.describeState()}(timeMillis=$timeMillis)"
}
