/*
 * Decides for each request whether to answer with a stored response, go to the network, or fail
 * with a 504, based on a CacheStrategy built from the current time and the request with a null
 * third argument. intercept branches on which of networkRequest and cacheResponse the strategy
 * returns and reports each outcome to the call's EventListener. The companion helpers make
 * bodiless copies of responses that are attached as cache or network references, and merge cached
 * and network headers for a 304 revalidation.
 */
package unnamed

import java.io.IOException
import java.net.HttpURLConnection

/** Applies the cache strategy to requests; no cache is read or written.  */
class CacheInterceptor(
    // Accepted but never used.
    cache: InternalCache?
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val call: Call = chain.call()
        // Reference time the strategy uses when judging freshness.
        val now = System.currentTimeMillis()
        val strategy = CacheStrategy.Builder(
            now,
            chain.request(),
            null
        )
            .build()
        val networkRequest = strategy.networkRequest
        val cacheResponse = strategy.cacheResponse
        // Calls that are not RealCall report to EventListener.NONE, so the listener calls below
        // never need a null check.
        val listener = (call as? RealCall)?.eventListener ?: EventListener.NONE

        // If we're forbidden from using the network and the cache is insufficient, fail.
        if (networkRequest == null && cacheResponse == null) {
            // Reached when the network is off limits and there is no usable stored copy;
            // sentRequestAtMillis is -1 because nothing was sent.
            val response = Response.Builder()
                .request(chain.request())
                .protocol(Transmitter.HTTP_1_1)
                .code(504)
                .message("Unsatisfiable Request (only-if-cached)")
                .body(Util.EMPTY_RESPONSE)
                .sentRequestAtMillis(-1L)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .build()
            listener.satisfactionFailure(call, response)
            return response
        }

        // If we don't need the network, we're done.
        if (networkRequest == null) {
            // cacheResponse cannot be null here, since the branch above already returned when both
            // values were null.
            val response = cacheResponse!!.newBuilder()
                .cacheResponse(stripBody(cacheResponse))
                .build()
            listener.cacheHit(call, response)
            return response
        }
        if (cacheResponse != null) {
            // Reported before proceeding, so the listener learns of the conditional request before
            // the network round trip.
            listener.cacheConditionalHit(call, cacheResponse)
        }
        val networkResponse: Response? = chain.proceed(networkRequest)

        // If we have a cache response too, then we're doing a conditional get.
        if (cacheResponse != null) {
            // A 304 means the stored copy is still valid, so its headers are refreshed from the
            // network through combineHeaders.
            if (networkResponse != null && networkResponse.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                cacheResponse.newBuilder()
                    .headers(
                        combineHeaders(
                            cacheResponse.headers(),
                            networkResponse.headers()
                        )
                    )
                    .sentRequestAtMillis(networkResponse.sentRequestAtMillis())
                    .receivedResponseAtMillis(networkResponse.receivedResponseAtMillis())
                    .cacheResponse(stripBody(cacheResponse))
                    .networkResponse(stripBody(networkResponse))
                    .build()
                networkResponse.body()!!.close()

                // There is no cache to record the conditional hit in.
                throw NullPointerException()
            } else {
                // Any other network result replaces the stored copy, so its body is released
                // without raising errors.
                cacheResponse.body()?.closeQuietly()
            }
        }
        // The returned response keeps the network body; the attached cache and network references
        // are bodiless copies.
        val response = networkResponse!!.newBuilder()
            .cacheResponse(stripBody(cacheResponse))
            .networkResponse(stripBody(networkResponse))
            .build()

        return response
    }

    companion object {
        private fun stripBody(response: Response?): Response? {
            // Copies with the body removed so that only the top-level response carries it; null or
            // bodiless responses pass through unchanged.
            return if (response != null && response.body() != null) response.newBuilder().body(null).build() else response
        }

        /**
         * Combines cached headers with network headers.
         */
        private fun combineHeaders(cachedHeaders: Headers, networkHeaders: Headers): Headers {
            // For example, with cached headers Warning "110 x", Content-Type, ETag and Connection,
            // and network headers ETag and Content-Length, the result has cached Content-Type,
            // cached Connection and network ETag.
            val result = Headers.Builder()
            for (i in 0 until cachedHeaders.size) {
                val fieldName = cachedHeaders.name(i)
                val value = cachedHeaders.value(i)
                if ("Warning".equals(fieldName, ignoreCase = true)
                    && value.startsWith("1")
                ) {
                    continue  // Drop 1xx warnings.
                }
                // A cached header is kept when it is a content header, a hop-by-hop header, or
                // missing from the network headers.
                if (isContentHeader(fieldName) || !isEndToEndHeader(fieldName)
                    || networkHeaders[fieldName] == null
                ) {
                    result.add(fieldName, value)
                }
            }
            for (i in 0 until networkHeaders.size) {
                val fieldName = networkHeaders.name(i)
                // Only end-to-end, non-content network headers are added, so content headers
                // always come from the stored copy.
                if (!isContentHeader(fieldName) && isEndToEndHeader(fieldName)) {
                    result.add(fieldName, networkHeaders.value(i))
                }
            }
            return result.build()
        }

        /**
         * Returns true if `fieldName` is a content-specific header.
         */
        private fun isContentHeader(fieldName: String): Boolean {
            // Names match regardless of case.
            return "Content-Length".equals(fieldName, ignoreCase = true)
                    || "Content-Encoding".equals(fieldName, ignoreCase = true)
                    || "Content-Type".equals(fieldName, ignoreCase = true)
        }

        /**
         * Returns true if `fieldName` is an end-to-end HTTP header.
         */
        private fun isEndToEndHeader(fieldName: String): Boolean {
            // The listed names count as hop-by-hop; every other name counts as end-to-end.
            return !"Connection".equals(fieldName, ignoreCase = true)
                    && !"Keep-Alive".equals(fieldName, ignoreCase = true)
                    && !"Proxy-Authenticate".equals(fieldName, ignoreCase = true)
                    && !"Proxy-Authorization".equals(fieldName, ignoreCase = true)
                    && !"TE".equals(fieldName, ignoreCase = true)
                    && !"Trailers".equals(fieldName, ignoreCase = true)
                    && !"Transfer-Encoding".equals(fieldName, ignoreCase = true)
                    && !"Upgrade".equals(fieldName, ignoreCase = true)
        }
    }
}
