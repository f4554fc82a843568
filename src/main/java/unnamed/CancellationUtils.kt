/*
 * Builds a CancellationException with the given message and attaches the cause through initCause,
 * which accepts null.
 */
package unnamed

import java.util.concurrent.CancellationException

object CancellationUtils {

    @JvmStatic
    fun newCancellationException(message: String?, cause: Throwable?): CancellationException {

        val cancellationException = CancellationException(message)
        cancellationException.initCause(cause)
        return cancellationException
    }
}
