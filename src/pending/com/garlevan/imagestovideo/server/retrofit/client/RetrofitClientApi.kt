package com.garlevan.imagestovideo.server.retrofit.client

import android.content.Context
import android.os.Build

import com.garlevan.imagestovideo.util.CheckNetwork
import com.garlevan.imagestovideo.util.LogDebug

import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import unnamed.b02
import unnamed.ch0
import unnamed.je
import unnamed.jl
import unnamed.m41
import unnamed.nh
import unnamed.nm0
import unnamed.sg1
import unnamed.wh1
import unnamed.xe
import unnamed.yg0

class RetrofitClientApi(private val context: Context?) {

    private fun enableTls12OnPreLollipop(builder: m41.b): m41.b {
        // Only devices below API 22 get the TLS 1.2 socket factory; on newer devices the builder
        // is returned unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                val sc: SSLContext = SSLContext.getInstance("TLSv1.2")
                // Initialising with a null KeyStore makes the factory use the platform's default
                // trust anchors, so certificates are checked the same way as on newer releases.
                val tmf: TrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                tmf.init(null as KeyStore?)
                val trustManagers: Array<TrustManager> = tmf.trustManagers
                sc.init(null, trustManagers, SecureRandom())
                // The cast relies on the default factory listing an X509TrustManager first; a
                // different first entry would throw and be swallowed by the catch blocks below.
                builder.j(Tls12SocketFactory(sc.socketFactory), trustManagers[0] as X509TrustManager)

                val cs: jl = jl.a(jl.c)
                    .d(true)
                    .e(b02.TLS_1_2, b02.TLS_1_1, b02.TLS_1_0)
                    .b(
                        nh.W0,
                        nh.a1,
                        nh.h0,
                        nh.y0,
                        nh.x0,
                        nh.H0,
                        nh.I0,
                        nh.v0,
                        nh.F0,
                        nh.F,
                        nh.E,
                        nh.J
                    )
                    .a()
                // Specs are listed in order of preference, with the custom TLS 1.2 spec first and
                // the two library presets after it.
                var specs: MutableList<jl?> = ArrayList<jl?>()
                specs.add(cs)
                specs.add(jl.c)
                specs.add(jl.d)
                builder.e(specs)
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

    private fun getDefaultRetrofitClientApi(
        baseUrl: String?,
        tokenId: String?): RetrofitClient {
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl.toString())
            .client(newHttpClient(tokenId))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit.create(RetrofitClient::class.java)
    }

    private fun getDefaultRetrofitClientApi(
        baseUrl: ch0?,
        tokenId: String?): RetrofitClient {
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl!!)
            .client(newHttpClient(tokenId))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit.create(RetrofitClient::class.java)
    }

    private fun getInterceptor(): nm0 {
        val interceptor = yg0()
        interceptor.d(yg0.a.HEADERS)
        return interceptor
    }

    private fun newHttpClient(tokenId: String?): m41 {
        // 10 * 1024 * 1024 = 10,485,760 bytes, so the response cache holds about 10 MB. It is
        // computed as Int before widening, which fits well within range.
        val cacheSize = (10 * 1024 * 1024).toLong()
        // Throws if this instance was built with a null context, so every client needs a real
        // Context.
        val cache: je = je(context!!.cacheDir, cacheSize)
        val builder: m41.b = m41.b()
            .f(true)
            .g(true)
            .i(true)
            .d(
                30, TimeUnit.SECONDS)
            .k(30, TimeUnit.SECONDS)
            .h(30, TimeUnit.SECONDS)
            .c(cache)
            .a(getInterceptor())
            .a() { chain ->
                var request = chain.request()

                // Online GET requests may use a short-lived cache; offline ones fall back to stale cache
                if (request.g() == "GET") {
                    // Connectivity is checked on each GET, so the same client switches between the
                    // network and stale-cache modes at runtime.
                    val cacheEnable: Boolean = CheckNetwork.getInstance(context).isOnline()
                    if (cacheEnable) {
                        request = if (tokenId == null) {
                            request.h()
                                .c("Cache-Control", "public, max-age=" + 60)
                                .b()
                        }else {
                            request.h()
                                .c("Cache-Control", "public, max-age=" + 60)
                                .a("Authorization", tokenId).b()
                        }


                        if(request.b().h())
                            LogDebug.d("CACHE_CONTROL", request.b().h().toString())
                    } else {
                        // 60 * 60 * 24 * 7 = 604,800 seconds, so offline GETs accept cached
                        // responses up to a week old. No Authorization header is added on this
                        // branch.
                        request = request.h()
                            .c("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7)
                            .b()
                    }
                }
                return@a chain.b(request)
            }

        // This runs after the interceptors are added but before build, because the socket factory
        // and connection specs must be on the builder before b() is called.
        enableTls12OnPreLollipop(builder)
        return builder.b()
    }

    class OkHttpCallback {
        var mCallback: xe? = null

        fun enqueue(callback: xe?) {
            mCallback = callback
        }
    }

    fun getRetrofitClientApi(baseUrl: String?): RetrofitClient {
        return getDefaultRetrofitClientApi(baseUrl, null)
    }

    fun getRetrofitClientApiWithAuth(baseUrl: String?, tokenId: String?): RetrofitClient {
        return getDefaultRetrofitClientApi(baseUrl, tokenId)
    }

    class HeaderInterceptor(private val token: String) : nm0 {
        override fun intercept(chain: nm0.a): wh1 {
            val original: sg1 = chain.request()
            val requestBuilder: sg1.a = original.h()
                .a("Authorization", "Bearer $token")
            val request: sg1 = requestBuilder.b()
            return chain.b(request)
        }

    }

    companion object {
        @Synchronized
        fun getInstance(context: Context?): RetrofitClientApi {
            synchronized(RetrofitClientApi::class.java) {
                // Each call returns a new instance; nothing is cached, so the synchronisation does
                // not make this a singleton.
                return RetrofitClientApi(context)
            }
        }
    }
}
