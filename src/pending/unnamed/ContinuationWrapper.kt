package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.jvm.JvmField

open class ContinuationWrapper<T>(context: CoroutineContext, @JvmField val continuation: Continuation<T>) : AbstractCoroutine<T>(context, true, true), CoroutineStackFrame {

    final override val isDispatchNeeded: Boolean
        get() = true

    final override val callerFrame: CoroutineStackFrame?
        get() = continuation as? CoroutineStackFrame

    final override fun getStackTraceElement(): StackTraceElement? {
        return null
    }

    /**
     * Resumes directly, since the block already runs in the caller's context.
     */
    override fun afterResume(state: Any?) {
        continuation.resumeWith(recoverResult(state, continuation))
    }

    /**
     * Unlike afterResume, this resumes through the continuation's interceptor, so a caller
     * completed from another thread continues on its own dispatcher.
     */
    override fun afterCompletion(state: Any?) {
        resumeCancellableWith(continuation.intercepted(), recoverResult(state, continuation), null)
    }
}
