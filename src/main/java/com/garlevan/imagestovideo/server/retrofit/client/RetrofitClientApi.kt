/*
 * Builds Retrofit implementations of RetrofitClient on a freshly configured OkHttp client.
 * createClient sets timeouts, redirects, a disk cache, header logging and an interceptor that
 * rewrites GET caching by network state and attaches an optional token. On old devices it then
 * swaps in TLS 1.2 socket settings. Both public getters route through getDefaultRetrofitClientApi,
 * which joins that client with a Gson converter and a builder whose callbacks post to the main
 * looper. The instance needs a non-null Context before any client is built.
 */
package com.garlevan.imagestovideo.server.retrofit.client

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.garlevan.imagestovideo.util.CheckNetwork
import com.garlevan.imagestovideo.util.LogDebug

import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.Cache
import okhttp3.Callback
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClientApi(private val context: Context?) {

    /**
     * Applies only below LOLLIPOP_MR1, that is API 21 and lower, and newer devices get the builder
     * back unchanged. Every exception is caught and logged, so a failure after sslSocketFactory
     * keeps that setting but leaves out the connection specs.
     */
    private fun enableTls12OnPreLollipop(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                val sc: SSLContext = SSLContext.getInstance("TLSv1.2")
                val tmf: TrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                // A null KeyStore makes the factory use the platform's default trust store, and
                // the first resulting trust manager is cast to X509TrustManager for OkHttp.
                tmf.init(null as KeyStore?)
                val trustManagers: Array<TrustManager> = tmf.trustManagers
                sc.init(null, trustManagers, SecureRandom())
                builder.sslSocketFactory(Tls12SocketFactory(sc.socketFactory), trustManagers[0] as X509TrustManager)

                val cs: ConnectionSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .supportsTlsExtensions(true)
                    .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                    .cipherSuites(
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA
                    )
                    .build()
                // The custom spec is listed first, with OkHttp's MODERN_TLS and COMPATIBLE_TLS
                // after it as further specs OkHttp may use.
                var specs: MutableList<ConnectionSpec> = ArrayList<ConnectionSpec>()
                specs.add(cs)
                specs.add(ConnectionSpec.MODERN_TLS)
                specs.add(ConnectionSpec.COMPATIBLE_TLS)
                builder.connectionSpecs(specs)
            } catch (exc: ExceptionInInitializerError) {
                exc.printStackTrace()
            } catch (exc: IllegalStateException) {
                exc.printStackTrace()
            } catch (exc: NullPointerException) {
                exc.printStackTrace()
            } catch (exc: Exception) {
                LogDebug.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc)
            }
        }
        return builder
    }

    /**
     * A null baseUrl turns into the text "null" through toString, which Retrofit rejects as an
     * invalid URL. Each call builds a new OkHttpClient and Cache.
     */
    private fun getDefaultRetrofitClientApi(
        baseUrl: String?,
        tokenId: String?): RetrofitClient {
        val retrofit = retrofitBuilder()
            .baseUrl(baseUrl.toString())
            .client(createClient(tokenId))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit.create(RetrofitClient::class.java)
    }

    /**
     * Same assembly from an HttpUrl, and a null baseUrl fails at the !! with a
     * NullPointerException.
     */
    private fun getDefaultRetrofitClientApi(
        baseUrl: HttpUrl?,
        tokenId: String?): RetrofitClient {
        val retrofit = retrofitBuilder()
            .baseUrl(baseUrl!!)
            .client(createClient(tokenId))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit.create(RetrofitClient::class.java)
    }

    private fun getInterceptor(): Interceptor {
        // HEADERS logs request and response lines and headers without bodies. Because this
        // interceptor is added first, it logs each request before the next interceptor sets
        // Cache-Control or Authorization.
        val interceptor = HttpLoggingInterceptor()
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS)
        return interceptor
    }

    fun createClient(tokenId: String?): OkHttpClient {
        // 10 * 1024 * 1024 = 10,485,760 bytes is the most the cache may hold in context.cacheDir.
        // The context!! on the next line throws if the instance was made with a null context.
        val cacheSize = (10 * 1024 * 1024).toLong()
        val cache: Cache = Cache(context!!.cacheDir, cacheSize)
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
            .followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(true)
            .connectTimeout(
                30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .cache(cache)
            .addInterceptor(getInterceptor())
            .addInterceptor { chain ->
                var request = chain.request()

                // Online GET requests may use a short-lived cache; offline ones fall back to stale cache
                if (request.method() == "GET") {
                    val cacheEnable: Boolean = CheckNetwork.getInstance(context).isOnline
                    if (cacheEnable) {
                        // max-age=60 lets a cached response up to 60 seconds old answer the
                        // request. With a token, Authorization carries tokenId exactly as given,
                        // with no scheme prefix.
                        request = if (tokenId == null) {
                            request.newBuilder()
                                .header("Cache-Control", "public, max-age=" + 60)
                                .build()
                        }else {
                            request.newBuilder()
                                .header("Cache-Control", "public, max-age=" + 60)
                                .addHeader("Authorization", tokenId).build()
                        }


                        // The header set just above contains public, so on every online GET this
                        // check passes and logs true.
                        if(request.cacheControl().isPublic)
                            LogDebug.d("CACHE_CONTROL", request.cacheControl().isPublic.toString())
                    } else {
                        // Offline, only the cache may answer: max-stale = 60 * 60 * 24 * 7 =
                        // 604,800 seconds, one week. OkHttp returns a 504 when no cached response
                        // fits.
                        request = request.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7)
                            .build()
                    }
                }
                // Requests other than GET, such as the report POST, arrive here unchanged, so they
                // carry neither Cache-Control nor the token.
                return@addInterceptor chain.proceed(request)
            }

        // This runs after the interceptors are added but before build, because the socket factory
        // and connection specs must be on the builder before build() is called.
        enableTls12OnPreLollipop(builder)
        return builder.build()
    }

    /**
     * enqueue only stores the Callback it is given and sends nothing, and mCallback is the class's
     * only state.
     */
    class OkHttpCallback {
        var mCallback: Callback? = null

        fun enqueue(callback: Callback?) {
            mCallback = callback
        }
    }

    fun getRetrofitClientApi(baseUrl: String?): RetrofitClient {
        return getDefaultRetrofitClientApi(baseUrl, null)
    }

    fun getRetrofitClientApiWithAuth(baseUrl: String?, tokenId: String?): RetrofitClient {
        return getDefaultRetrofitClientApi(baseUrl, tokenId)
    }

    /**
     * Sends Authorization as Bearer followed by the token. Because addHeader appends, a request
     * that already has Authorization ends up with two such headers.
     */
    class HeaderInterceptor(private val token: String) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val original: Request = chain.request()
            val requestBuilder: Request.Builder = original.newBuilder()
                .addHeader("Authorization", "Bearer $token")
            val request: Request = requestBuilder.build()
            return chain.proceed(request)
        }

    }

    companion object {
        /**
         * Returns a new RetrofitClientApi on every call and keeps no instance, so both locks cover
         * only the constructor call.
         */
        @Synchronized
        fun getInstance(context: Context?): RetrofitClientApi {
            synchronized(RetrofitClientApi::class.java) {
                return RetrofitClientApi(context)
            }
        }

        /** A Retrofit builder whose callbacks run on the main looper, as Retrofit delivers them on a device. */
        fun retrofitBuilder(): Retrofit.Builder =
            Retrofit.Builder().callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
    }
}
