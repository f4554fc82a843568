/*
 * A cancel handler that cancels the wrapped future without interrupting it, and only when a cause
 * is given.
 */
package unnamed

import java.util.concurrent.Future

internal class FutureCanceller(private val future: Future<*>) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        if (cause != null) future.cancel(false)
    }

    override fun toString(): String = "CancelFutureOnCancel[$future]"
}
