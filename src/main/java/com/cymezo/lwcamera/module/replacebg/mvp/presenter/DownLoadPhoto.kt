/*
 * Downloads a file by URL through the Retrofit file service and returns the raw response.
 */
package com.cymezo.lwcamera.module.replacebg.mvp.presenter

import com.cymezo.lwcamera.http.HttpFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * execute() is blocking, so the IO dispatcher keeps it off the caller's thread; HTTP error codes
 * come back in the Response, while network failures throw.
 */
suspend fun downLoadPhoto(url: String): Response<ResponseBody> = withContext(Dispatchers.IO) {
    HttpFactory.fileService.downloadFile(url).execute()
}
