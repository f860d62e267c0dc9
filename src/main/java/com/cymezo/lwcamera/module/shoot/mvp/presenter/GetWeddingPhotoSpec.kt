/*
 * Suspends for the API service's wedding spec call, returning its nullable response directly.
 */
package com.cymezo.lwcamera.module.shoot.mvp.presenter

import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.WeddingSpecResponse

suspend fun getWeddingPhotoSpec(): WeddingSpecResponse? = HttpFactory.getApiService().getWeddingSpec()
