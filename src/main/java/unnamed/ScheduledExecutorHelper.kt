/*
 * Turns on setRemoveOnCancelPolicy(true) for a ScheduledThreadPoolExecutor through reflection,
 * looking the method up once when the object loads.
 */
package unnamed

import java.lang.reflect.Method
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor

object ScheduledExecutorHelper {
    @JvmField
    val removeOnCancelMethod: Method? = try {
        ScheduledThreadPoolExecutor::class.java.getMethod(
            "setRemoveOnCancelPolicy",
            Boolean::class.javaPrimitiveType
        )
    } catch (throwable: Throwable) {
        null
    }

    /**
     * Returns false for any other executor type, for a method that could not be found, or for a
     * failed invoke; returns true only after the call succeeds.
     */
    fun enableRemoveOnCancel(executor: Executor): Boolean {
        return try {
            val scheduledExecutor = executor as? ScheduledThreadPoolExecutor ?: return false
            val method = removeOnCancelMethod ?: return false
            method.invoke(scheduledExecutor, true)
            true
        } catch (throwable: Throwable) {
            // reflection failed somehow, just ignore
            false
        }
    }
}
