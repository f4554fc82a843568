/*
 * Helpers around Job. The factory returns a JobImpl. ensureActive throws the job's cancellation
 * exception once the job is inactive. The context variants do nothing when the context has no Job.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

fun Job.ensureActive() {
    if (!isActive) throw getCancellationException()
}

fun Job(parent: Job? = null): CompletableJob = JobImpl(parent)

fun CoroutineContext.ensureActive() {
    get(Job)?.ensureActive()
}

fun CoroutineContext.cancel(cause: CancellationException? = null) {
    get(Job)?.cancel(cause)
}

/**
 * The returned handle comes from invokeOnCompletion, with a HandleDisposer wrapping the given
 * handle.
 */
internal fun Job.disposeOnCompletion(handle: DisposableHandle): DisposableHandle =
    invokeOnCompletion(HandleDisposer(handle))
