/*
 * Adapts a coroutine dispatcher to the Executor interface, passing each Runnable to it with an
 * empty context.
 */
package unnamed

import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.EmptyCoroutineContext

class DispatcherExecutor : Executor {
    /**
     * Must be assigned before execute or toString runs, or a lateinit access error is thrown.
     */
    lateinit var dispatcher: CoroutineDispatcher

    override fun execute(block: Runnable) {
        dispatcher.dispatch(EmptyCoroutineContext, block)
    }

    override fun toString(): String = dispatcher.toString()
}
