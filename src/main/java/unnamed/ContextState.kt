package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * A context element whose state can be saved and restored.
 */
interface ContextState<S> : CoroutineContext.Element {
    fun restore(context: CoroutineContext, oldState: S)
    /**
     * The returned value is what restore later receives as oldState.
     */
    fun save(context: CoroutineContext): S
}
