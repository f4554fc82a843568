/*
 * Interface for anything that exposes a single coroutine context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface ContextProvider {
    val context:CoroutineContext
}
