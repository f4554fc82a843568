/*
 * Coroutine context element, looked up through the Key companion, that receives uncaught
 * exceptions together with the context they occurred in.
 */
package unnamed

import java.lang.reflect.InvocationTargetException
import kotlin.coroutines.CoroutineContext

public interface ExceptionHandlerElement: CoroutineContext.Element {

    public companion object Key : CoroutineContext.Key<ExceptionHandlerElement>

    /**
     * Handles an uncaught [exception] in the given [context].
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    public fun handleException(context: CoroutineContext, exception: Throwable)
}
