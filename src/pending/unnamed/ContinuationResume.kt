/*
 * Resumes a continuation, sending DispatchedContinuation instances to resumeCancellableWith with
 * onCancellation; any other continuation gets plain resumeWith, which drops onCancellation.
 */
package unnamed

import kotlin.coroutines.Continuation

internal val UNDEFINED = Symbol("UNDEFINED")
@JvmField
internal val REUSABLE_CLAIMED = Symbol("REUSABLE_CLAIMED")

public fun <T> Continuation<T>.resumeCancellableWith(
    result: Result<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
): Unit = when (this) {
    is DispatchedContinuation -> resumeCancellableWith(result, onCancellation)
    else -> resumeWith(result)
}
