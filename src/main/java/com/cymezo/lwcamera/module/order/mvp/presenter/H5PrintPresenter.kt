/*
 * Posts a PlatformRequestBean as JSON to the print-platform endpoint and passes the returned image
 * key, or an error text, to the attached ShowMessageView. The base presenter's request helper gets
 * four lambdas: one builds the call, one reads the reply, and two report failures.
 */
package com.cymezo.lwcamera.module.order.mvp.presenter

import com.google.gson.Gson
import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.PlatformRequestBean
import com.cymezo.lwcamera.module.order.mvp.view.ShowMessageView
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class H5PrintPresenter : BaseKotlinPresenter<ShowMessageView>() {


    fun requestImage(platformRequestBean: PlatformRequestBean) {
        request({
            val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
            // The body carries an explicit UTF-8 JSON media type, and Gson builds its text from
            // the bean.
            val requestBody = Gson().toJson(platformRequestBean).toRequestBody(mediaType)
            HttpFactory.apiService.postPrintPlatformKey(requestBody)
        }, {
            // Only code 200 counts as success; any other code sends the reply's error field, as
            // text, to onError.
            when (200 == it.code) {
                true -> {
                    view?.showMessage(it.image_key!!)
                }
                false -> {
                    view?.onError(it.error.toString())
                }
            }
        }, {
            view?.onError("上传图片失败 请稍后重试!")
        }, {
            view?.onError("未检测到网络")
        })
    }

}
