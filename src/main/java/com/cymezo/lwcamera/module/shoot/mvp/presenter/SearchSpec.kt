/*
 * Suspends while the API service searches specs by keyword, returning its nullable response
 * unchanged.
 */
package com.cymezo.lwcamera.module.shoot.mvp.presenter

import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.SpecsResponse

suspend fun searchSpec(keyword: String): SpecsResponse? = HttpFactory.getApiService().getSpecsByKeyword(keyword)
