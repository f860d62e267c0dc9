/*
 * Suspends on the API service's cutout task lookup for taskId and returns its possibly null bean.
 */
package com.cymezo.lwcamera.module.shoot.mvp.presenter

import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.ManufactureBean

internal suspend fun fetchManufactureTask(taskId: String): ManufactureBean? = HttpFactory.apiService().getCutoutAsyncTask(taskId)
