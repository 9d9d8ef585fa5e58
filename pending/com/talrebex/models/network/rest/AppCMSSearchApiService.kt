/*
 * Builds Retrofit clients for the search and ads-polling interfaces on one OkHttp client with
 * 20-second connect, write and read timeouts. Each interface field calls getRetrofit, so
 * construction makes two Retrofit instances. Both use baseUrl, Gson conversion and a coroutine
 * call adapter that returns deferred results. The pool keeps zero idle connections, so idle
 * connections are not held for reuse.
 */
package com.talrebex.models.network.rest

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.talrebex.utils.CommonUtils
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AppCMSSearchApiService(val baseUrl: String) {
    /**
     * Rebuilds the request with the same URL and sets User-Agent; header() replaces any value
     * already present rather than adding a second one.
     */
    private val interceptor: Interceptor = Interceptor {chain ->
        val url : HttpUrl =
                chain.request().url().newBuilder().build()
        val request: Request = chain.request().newBuilder().url(url)
                .header("User-Agent", CommonUtils.getUserAgent())
                .build()
        chain.proceed(request)
    }

    // Log output is discarded.
    private val logging = HttpLoggingInterceptor { }.apply {
        level(HttpLoggingInterceptor.Level.BODY)
    }

    private val apiClient = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(0, 5, TimeUnit.MINUTES))
            .addNetworkInterceptor(UserAgentInterceptor())
            .build()

    /**
     * Property initialisers run in declaration order, so apiClient must stay declared above these
     * fields, or it would still be unset when getRetrofit reads it.
     */
    val appCMSSearchApiInterface: AppCMSSearchApiInterface =
            getRetrofit().create(AppCMSSearchApiInterface::class.java)

    val mediaTailorAdsPollingInterface: MediaTailorAdsPollingInterface =
        getRetrofit().create(MediaTailorAdsPollingInterface::class.java)

    private fun getRetrofit(): Retrofit {

        apiClient.interceptors()
        return Retrofit.Builder().client(apiClient).baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory()).build()
    }
}
