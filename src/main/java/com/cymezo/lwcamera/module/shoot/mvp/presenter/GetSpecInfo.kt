/*
 * Suspends for the API service's spec-group call and returns its nullable response as is.
 */
package com.cymezo.lwcamera.module.shoot.mvp.presenter

import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.SpecsGroupResponse

suspend fun getSpecInfo(): SpecsGroupResponse? = HttpFactory.getApiService().getSpecsGroup()
