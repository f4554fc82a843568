/*
 * Unit coroutine that routes a job failure through CoroutineExceptions and always reports it
 * handled by returning true.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

open class ExceptionHandlingJob(context: CoroutineContext, active: Boolean)
: AbstractCoroutine<Unit>(context, true, active)
{
    override fun handleJobException(exception: Throwable): Boolean {
        CoroutineExceptions.handleCoroutineException(context, exception)
        return true
    }
}
