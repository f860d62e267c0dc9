/*
 * Builds and holds the app's Retrofit instances and hands out service proxies from them through a
 * lazily created process-wide singleton. All three instances share one base URL and the Gson
 * converter. The main and "new" instances use a client whose interceptor adds the app's
 * identification headers to every request; the OSS instance skips those headers. Every client uses
 * the same timeouts and the same logging interceptor, and has automatic retry on connection
 * failure turned off.
 */
package com.cymezo.lwcamera.http

import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.LogUtils
import com.cymezo.lwcamera.config.AppConfig
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * @Description: Retrofit client
 *
 * 1、Add authentication header
 *
 */
 class RetrofitManager {
    private lateinit var retrofit: Retrofit
    private lateinit var retrofitOSS: Retrofit
    private lateinit var retrofitnew: Retrofit
    /**
     * Applied separately as connect, read and write timeouts of 20 s each. The read timeout limits
     * the gap between reads, not the whole call, so a long download can exceed 20 s in total.
     */
    private var timeoutMillis: Long = 20000L
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY
        // The User-Key value is masked in log output. Bodies are still logged in full at this
        // level.
        redactHeader("User-Key")
    }

    /**
     * Construction builds every instance at once, so the lateinit fields are set before any create
     * method can run.
     */
    init {
        LogUtils.d("http init")
        initRetrofit()
    }

    private fun initRetrofit() {
        // Read once per construction; setting the system property after the singleton exists
        // changes nothing.
        val baseUrl = System.getProperty("backend.url", "https://api.backend.example/api/V2/")
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(buildClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        retrofitOSS = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(buildOssClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        // No RxJava call adapter on this one
        retrofitnew = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(buildClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * Interceptors run in the order added: the auth interceptor first, then logging. The logged
     * request therefore shows the added headers, with User-Key masked.
     */
    private fun buildClient(): OkHttpClient {
        return OkHttpClient().newBuilder()
            .addInterceptor(AuthHeaderInterceptor())
            .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(false)
            .addInterceptor(loggingInterceptor)
            .build()
    }

    /**
     * Client without the header interceptor.
     */
    private fun buildOssClient(): OkHttpClient {
        return OkHttpClient().newBuilder()
            .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(false)
            .addInterceptor(loggingInterceptor)
            .build()
    }

    /**
     * Uses the instance with the RxJava2 adapter, so interfaces may return Observable types as
     * well as suspend results.
     */
    fun <T> createService(service: Class<T>): T {
        return retrofit.create(service)
    }

    /**
     * This instance has no Rx adapter, so only suspend, Call and plain Retrofit return types work.
     */
    fun <T> createNewService(service: Class<T>): T {
        return retrofitnew.create(service)
    }

    /**
     * Requests made through this service carry none of the auth headers.
     */
    fun <T> createOssService(service: Class<T>): T {
        return retrofitOSS.create(service)
    }


    class AuthHeaderInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // While the in-memory key is empty, each request tries to reload it from
            // SharedPreferences. If the stored value is also empty, the header is sent with that
            // empty value.
            if (AppConfig.userKey.isEmpty()) {
                AppConfig.userKey = SPStaticUtils.getString("userKey")
            }
            // addHeader appends instead of replacing, so a header with the same name set on an
            // individual call would be sent twice.
            val request = chain.request().newBuilder()
                .addHeader("App-Key", "YOUR_APP_KEY")
                .addHeader("Client-Type", "yyb")
                .addHeader("User-Key", AppConfig.userKey)
                .addHeader("Software-Version", "1.5.2")
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .addHeader("Connection", "close")
                .build()
            return chain.proceed(request)
        }
    }

    companion object {
        @Volatile
        private var instance: RetrofitManager? = null

        fun getOrCreate(): RetrofitManager {
            return instance ?: synchronized(this) {
                var retrofitManager = instance
                if (retrofitManager == null) {
                    retrofitManager = RetrofitManager()
                    instance = retrofitManager
                }
                return@synchronized retrofitManager
            }
        }
    }
}
