/*
 * Suspends while the API service from HttpFactory looks up one spec by id, passing back its
 * nullable result unchanged.
 */
package com.cymezo.lwcamera.module.shoot.mvp.presenter

import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.SearchSpecIdBean

suspend fun getSpecDetail(id: Int): SearchSpecIdBean? = HttpFactory.getApiService().getSpecById(id)
