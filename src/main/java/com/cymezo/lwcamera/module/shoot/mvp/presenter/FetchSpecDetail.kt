/*
 * Suspends on the API service's spec lookup for specId and returns its possibly null bean.
 */
package com.cymezo.lwcamera.module.shoot.mvp.presenter

import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.SearchSpecIdBean

internal suspend fun fetchSpecDetail(specId: Int): SearchSpecIdBean? = HttpFactory.apiService().getSpecById(specId)
