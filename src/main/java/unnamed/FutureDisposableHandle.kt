/*
 * Wraps a Future as a coroutine DisposableHandle; disposing cancels the future without
 * interrupting a running task.
 */
package unnamed

import java.util.concurrent.Future
import kotlinx.coroutines.DisposableHandle

internal class FutureDisposableHandle(private val future: Future<*>) : DisposableHandle {
    override fun dispose() {
        future.cancel(false)
    }

    override fun toString(): String = "DisposableFutureHandle[$future]"
}
