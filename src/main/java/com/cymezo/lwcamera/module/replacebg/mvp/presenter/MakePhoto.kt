/*
 * Posts a JSON body holding the given key to the change-background endpoint and returns the
 * resulting nullable ReplaceBean.
 */
package com.cymezo.lwcamera.module.replacebg.mvp.presenter

import com.google.gson.JsonObject
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.ReplaceBean
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun makePhoto(key: String): ReplaceBean? {
    // Gson builds the body as {"key": key}, so any quotes in the key are escaped.
    val jsonObject = JsonObject().apply {
        addProperty("key", key)
    }
    // The UTF-8 JSON media type sets the body's content type.
    val requestBody = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    return HttpFactory.apiService.postChangeBackground(requestBody)
}
