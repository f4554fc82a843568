package unnamed

import java.io.IOException

/**
 * A request that has been prepared for execution. A call can be canceled.
 */
interface Call2 : Cloneable {
    /** Returns the request of this call.  */
    fun request(): Request?

    fun cancel()

    /**
     * Runs the request and returns its response.
     *
     * @throws IOException
     * if the request could not be executed.
     */
    @Throws(IOException::class)
    fun execute(): Response2

    /**
     * Runs the request and passes the outcome to `responseCallback`.
     */
    fun enqueue(responseCallback: Callback)

    /** Returns true if this call has been canceled.  */
    fun isCanceled(): Boolean

    /**
     * Nullable, so callers must handle a call with no timeout.
     */
    fun timeout(): Timeout?

    /** Factory for creating new calls.  */
    interface Factory {
        // Both the request and the created call are nullable, so callers must check the result.
        fun newCall(request: Request?): Call2?
    }
}
