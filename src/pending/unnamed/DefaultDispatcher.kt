/*
 * Sends every dispatched block to SharedScheduler under TaskContexts.IO, ignoring the passed
 * context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

object DefaultDispatcher : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) =
        SharedScheduler.dispatchWithContext(block, TaskContexts.IO, false)
}
