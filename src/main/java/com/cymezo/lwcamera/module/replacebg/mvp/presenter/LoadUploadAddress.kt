/*
 * Asks the API service for an upload address and returns it as a nullable UpOriginalBean.
 */
package com.cymezo.lwcamera.module.replacebg.mvp.presenter

import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.UpOriginalBean

suspend fun loadUploadAddress(): UpOriginalBean? =
    HttpFactory.apiService.getOriginalOssUrl()
