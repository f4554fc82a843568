@file:JvmName("ExceptionHandlers")

package unnamed

import java.util.ServiceLoader
import kotlin.coroutines.CoroutineContext

private val handlers = ServiceLoader.load(
    ExceptionHandlerElement::class.java,
    ExceptionHandlerElement::class.java.classLoader,
).iterator().asSequence().toList()

fun handleUncaught(context: CoroutineContext, exception: Throwable) {
    handlers.forEach { runCatching { it.handleException(context, exception) }
        .onFailure { cause ->
            val t = Thread.currentThread()
            t.uncaughtExceptionHandler.uncaughtException(t, CoroutineExceptions.combineExceptions(exception, cause))
        }
    }
    val currentThread = Thread.currentThread()
    runCatching { exception.addSuppressed(CoroutineDiagnosticException(context)) }
    currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, exception)
}
