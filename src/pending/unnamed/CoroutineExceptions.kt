/*
 * Routes a coroutine failure to the context's CoroutineExceptionHandler if one is present,
 * otherwise to ExceptionHandlers.handleUncaught. If the handler itself throws, both failures are
 * merged and sent down the uncaught path.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

object CoroutineExceptions {

    @JvmStatic
    fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        // handle CoroutineExceptionHandler (EH) elements
        try {
            context[CoroutineExceptionHandler]?.let { eh ->
                eh.handleException(context, exception)
                return
            }
        } catch (t: Throwable) {
            ExceptionHandlers.handleUncaught(context, combineExceptions(exception, t))
            return
        }
        // no handler in the context: fall back
        ExceptionHandlers.handleUncaught(context, exception)
    }

    @JvmStatic
    fun combineExceptions(originalException: Throwable, thrownException: Throwable): Throwable {
        // There is nothing to merge when the handler rethrew the same exception. Otherwise the
        // wrapper carries the handler's failure as its cause and the original as suppressed.
        if (originalException === thrownException) return originalException
        return RuntimeException("Exception while trying to handle coroutine exception", thrownException).apply {
            addSuppressed(originalException)
        }
    }
}
