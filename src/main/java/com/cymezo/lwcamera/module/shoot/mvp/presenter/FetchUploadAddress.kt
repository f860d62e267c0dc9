/*
 * Suspends on the API service's request for an upload address for the original image and returns
 * its possibly null bean.
 */
package com.cymezo.lwcamera.module.shoot.mvp.presenter

import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.UpOriginalBean

internal suspend fun fetchUploadAddress(): UpOriginalBean? {
    return HttpFactory.apiService().getOriginalOssUrl()
}
