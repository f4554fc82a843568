/*
 * CoroutineScope(context) adds a fresh Job when the context has none, so the scope always holds a
 * Job for cancelling. coroutineScope wraps the caller's continuation and context, then runs block
 * through UndispatchedRunner.startUndispatchedOrReturn.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

fun CoroutineScope(context: CoroutineContext): CoroutineScope =
    ContextScope(if (context[Job] != null) context else context + Job())

suspend fun <R> coroutineScope(block: suspend CoroutineScope.() -> R): R {
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        val coroutine = ContinuationWrapper(uCont.context, uCont)
        UndispatchedRunner.startUndispatchedOrReturn(coroutine, coroutine, block)
    }
}
