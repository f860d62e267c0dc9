package com.cymezo.lwcamera.http

/**
 * Entry to [ApiService]; the accessors are the names the callers use. The main API carries the
 * auth headers, the upload/download ones run on the header-less OSS client.
 */
class HttpFactory private constructor(api: ApiService) : ApiService by api {
    fun apiService() = this
    fun api() = this

    companion object {
        val instance by lazy { HttpFactory(RetrofitManager.getOrCreate().createService(ApiService::class.java)) }
        val apiService: ApiService @JvmName("apiServiceProperty") get() = instance
        val mHttpService get() = apiService
        val fileService: ApiService by lazy { RetrofitManager.getOrCreate().createOssService(ApiService::class.java) }
        val mUpLoadService get() = fileService

        fun apiService() = apiService
        fun getApiService() = apiService
        fun getService() = apiService
        fun getApi() = apiService
        fun service() = apiService
        fun get() = apiService
        fun uploadService() = fileService
        fun downloadService() = fileService
    }
}
