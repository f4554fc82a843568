/*
 * Declares a sealed main-thread coroutine dispatcher that also supports delays.
 */
package unnamed

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
internal sealed class DelayedDispatcher : MainCoroutineDispatcher(), Delay
