/*
 * Adapts an Executor to a CoroutineDispatcher, reusing any dispatcher a DispatcherExecutor already
 * wraps.
 */
package unnamed

import java.util.concurrent.Executor

@JvmName("from")
fun Executor.asCoroutineDispatcher(): CoroutineDispatcher {
    return (this as? DispatcherExecutor)?.dispatcher ?: ExecutorDispatcher(this)
}
