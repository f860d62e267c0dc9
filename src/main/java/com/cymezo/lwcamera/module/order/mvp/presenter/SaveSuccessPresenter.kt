/*
 * Wraps a message string in a JSON body, posts it through the leave-message service call and
 * reports the result to a MessageErrorView: an image URL when the response code is 200, otherwise
 * an error string.
 */
package com.cymezo.lwcamera.module.order.mvp.presenter

import com.google.gson.JsonObject
import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.module.order.mvp.view.MessageErrorView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class SaveSuccessPresenter : BaseKotlinPresenter<MessageErrorView>() {

    fun generateMessageCard(message_data: String) {
        launch(request = {
            val jsonObject = JsonObject()
            jsonObject.addProperty("message_data",message_data)
            val requestBody = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            HttpFactory.service().postLeaveMessage(requestBody)
        }, success = {
            if (it.code == 200){
                // Any code other than 200 counts as failure, and if the view is null at that point
                // the result is dropped.
                view?.generateMessageCardSuccess(it.img_url)
            }else{
                view?.onError(it.error.toString())
            }
        }, cancel = {
            view?.onError("获取订单详情失败~~ 请稍后重试~~")
        }, networkUnavailable = {
            view?.onError("未检测到网络")
        })

    }
}
