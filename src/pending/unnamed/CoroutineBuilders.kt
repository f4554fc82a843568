/*
 * Static entry points that forward launching and context switching to CoroutineBuilders2, with
 * ContextProvider as the block's receiver.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

object CoroutineBuilders {
    @JvmStatic
    fun launchCoroutine(
        coWorker: ContextProvider,
        context: CoroutineContext,
        start: StartMode,
        block: suspend ContextProvider.() -> Unit
    ): Parent {
        return CoroutineBuilders2.launch(coWorker, context, start, block)
    }

    @JvmStatic
    suspend fun <T> runInCoroutine(
        context: CoroutineContext,
        block: suspend ContextProvider.() -> T
    ): T {
        return CoroutineBuilders2.withContext(context, block)
    }
}
