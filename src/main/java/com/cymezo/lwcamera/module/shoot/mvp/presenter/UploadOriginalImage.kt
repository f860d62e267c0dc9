/*
 * Reads the whole file at filePath into memory and sends it to url through the upload service's
 * putFile, returning the raw response.
 */
package com.cymezo.lwcamera.module.shoot.mvp.presenter

import com.blankj.utilcode.util.FileIOUtils
import com.cymezo.lwcamera.http.HttpFactory
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun upOriginalImage(filePath: String, url: String): Response<ResponseBody> {
    val imageBytes = FileIOUtils.readFile2BytesByStream(filePath)
    // A null media type means the body itself sets no Content-Type.
    val requestBody = RequestBody.create(null, imageBytes)
    return HttpFactory.uploadService().putFile(url, requestBody)
}
