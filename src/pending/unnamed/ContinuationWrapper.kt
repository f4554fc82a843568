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
     * Resumes through the continuation's interceptor, so the caller continues on its own
     * dispatcher.
     */
    override fun afterResume(state: Any?) {
        resumeCancellableWith(continuation.intercepted(), recoverResult(state, continuation), null)
    }

    /**
     * Unlike afterResume, this resumes directly on the current thread without interception.
     */
    override fun afterCompletion(state: Any?) {
        continuation.resumeWith(recoverResult(state, continuation))
    }
}
