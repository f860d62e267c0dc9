/*
 * Uploads raw bytes to the file service under the given key and returns the raw response.
 */
package com.cymezo.lwcamera.module.replacebg.mvp.presenter

import com.cymezo.lwcamera.http.HttpFactory
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response

suspend fun uploadPic(bytes: ByteArray, key: String): Response<ResponseBody> {
    // The body carries no media type of its own.
    val requestBody = bytes.toRequestBody()
    return HttpFactory.fileService.putFile(key, requestBody)
}
