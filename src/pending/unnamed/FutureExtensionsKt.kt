package unnamed

import java.util.concurrent.Future

/**
 * Cancels [future] when this continuation is cancelled.
 */
fun CancellableContinuation<*>.cancelWhenDone(future: Future<*>): Unit =
    invokeOnCancellation(FutureCanceller(future))
