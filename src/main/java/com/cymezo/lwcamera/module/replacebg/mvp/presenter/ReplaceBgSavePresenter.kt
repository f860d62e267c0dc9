/*
 * Builds an order request from a serial number, a back number and an optional promotion code,
 * posts it as JSON through the order service call, and hands the whole response to the confirm
 * view on code 200 or an error string otherwise.
 */
package com.cymezo.lwcamera.module.replacebg.mvp.presenter

import com.google.gson.JsonObject
import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.replacement.ReplaceConfirmView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class ReplaceBgSavePresenter : BaseKotlinPresenter<ReplaceConfirmView>() {

    fun generateOrders(serialNumber: String, backNumber: Int, promotionCode: String?) {
        launch(request = {
            val jsonObject = JsonObject()
            jsonObject.addProperty("serial_number",serialNumber)
            jsonObject.addProperty("back_number",backNumber)
            jsonObject.addProperty("promotion_code",promotionCode)
            val requestBody = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            HttpFactory.service().postEleOrder(requestBody)
        }, success = {
            if (it.code == 200){
                view?.showConfirmOrder(it)
            }else{
                view?.onError(it.error.toString())
            }
        }, cancel = {
            view?.onError("确认订单发生异常错误请稍后重试~ ")
        }, networkUnavailable = {
            view?.onError("未检测到网络")
        })
    }
}
