@file:JvmName("CoroutineBuilders2")

package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Launches a new coroutine and returns a reference to the coroutine as a [Parent].
 *
 * The [context] is combined with the context of this scope.
 * When [start] is lazy, a lazily started coroutine is created instead.
 *
 * @param context additional context of the coroutine.
 * @param start coroutine start option. The default value is [StartMode.DEFAULT].
 * @param block the coroutine code which will be invoked in the context of the provided scope.
 */
public fun ContextProvider.launch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: StartMode = StartMode.DEFAULT,
    block: suspend ContextProvider.() -> Unit
): Parent {
    // The scope's context is merged with the extra context, which takes part in every element the
    // coroutine sees.
    val newContext = CoroutineContextUtils.newCoroutineContext(this, context)
    // A lazy start keeps the block in LazyCoroutine until it is started; otherwise start decides
    // when the block runs.
    val coroutine = if (start.isLazy)
        LazyCoroutine(newContext, block) else
        ExceptionHandlingJob(newContext, true)
    coroutine.start(start, coroutine, block)
    return coroutine
}

/**
 * Calls the specified suspending block with a given coroutine context, suspends until it completes, and returns
 * the result.
 *
 * The resulting context for the [block] is derived by merging the current coroutine context with the
 * specified [context].
 * The new context is checked for cancellation before the block is started.
 */
suspend fun <T> withContext(context: CoroutineContext, block: suspend ContextProvider.() -> T): T {
    return suspendCoroutineUninterceptedOrReturn sc@ { uCont ->
        // compute new context
        val oldContext = uCont.context
        // The result is checked for cancellation before any path runs, so a cancelled context
        // never starts the block.
        val newContext = CoroutineContextUtils.combineContexts(oldContext, context)
        // always check for cancellation of new context
        newContext.ensureActive()
        // FAST PATH #1 -- new context is the same as the old one
        if (newContext === oldContext) {
            val coroutine = UndispatchedCoroutine<T>(newContext, uCont)
            return@sc UndispatchedRunner.startUndispatched(coroutine, coroutine, block)
        }
        // FAST PATH #2 -- the new dispatcher is the same as the old one
        if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
            val coroutine = ThreadLocalCoroutine<T>(newContext, uCont)
            val oldThreadState = updateThreadContext(newContext, null)
            try {
                return@sc UndispatchedRunner.startUndispatched(coroutine, coroutine, block)
            } finally {
                restoreThreadContext(newContext, oldThreadState)
            }
        }
        // SLOW PATH -- use new dispatcher
        val coroutine = BlockingCoroutine<T>(newContext, uCont)
        CoroutineStarter.startCancellable(block, coroutine, coroutine)
        @Suppress("UNCHECKED_CAST")
        coroutine.getResult() as T
    }
}
