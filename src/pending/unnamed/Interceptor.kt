/*
 * Defines a step that handles a request through a chain, which can proceed and exposes call,
 * connection and request.
 */
package unnamed

import java.io.IOException

internal interface Interceptor {
    @Throws(IOException::class)
    fun intercept(chain: Chain): Response2

    interface Chain {
        @Throws(IOException::class)
        fun proceed(request: Request): Response2
        fun call(): Call2
        fun connection(): SourceResolver
        fun request(): Request
    }
}
