/*
 * Presenter that sends two JSON POST requests, feeding a SerialView: first it fetches a serial for
 * an image, then it creates an order from that serial. Each method builds a Gson JsonObject, sends
 * it as a UTF-8 JSON body through HttpFactory.apiService() and hands request() four callbacks:
 * success, failure and no network, plus one more. A body code of 200 reaches showSerial or
 * showConfirmOrder, and every other outcome reaches onError. Both generateOrders overloads post to
 * the same order endpoint.
 */
package com.cymezo.lwcamera.module.imagePhoto.mvp.presenter

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.body.contract.SerialView
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.BodySerialResponse
import com.cymezo.lwcamera.model.bean.apiV2.ConfirmElectronicOrderBean
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class GoSaveImagePresenter : BaseKotlinPresenter<SerialView>() {

    /**
     * 请求拿serial码
     */
    fun getSerialNumber(specId: Int?, imageKey: String?, backNumber: Int) {
        // Holds one fixed key, so extra_photo_key is always a one-element array: spec_id "10005"
        // as a string, with the same backNumber as the main request.
        val extraPhotoKeys = listOf("10005")
        request({
            val json = JsonObject()
            // addProperty turns a null specId or imageKey into JsonNull rather than dropping the
            // field.
            json.addProperty("spec_id", specId)
            json.addProperty("key", imageKey)
            json.addProperty("back_number", backNumber)
            val jsonArray = JsonArray()
            for (key in extraPhotoKeys) {
                val jsonObject = JsonObject()
                jsonObject.addProperty("spec_id", key)
                jsonObject.addProperty("back_number", backNumber)
                jsonArray.add(jsonObject)
            }
            json.add("extra_photo_key", jsonArray)
            val jsonString = json.toString()
            val requestBody = jsonString.toRequestBody("application/json; charset=utf-8".toMediaType())
            return@request HttpFactory.apiService().postBodySerialNumber(requestBody)
        }, {
            // Checks the code field of the parsed response, not the HTTP status. On any other
            // value, the response's error field is shown.
            if (200 == it.code) {
                view?.showSerial(it)
            } else {
                view?.onError(it.error.toString())
            }
        }, {
            // Shows the failure argument's own text, while both order methods show a fixed retry
            // message here.
            view?.onError(it.toString())
        }, {
            // No-network case, shown as a fixed message.
            view?.onError("未检测到网络")
        })
    }

    /**
     * 请求生成订单
     */
    fun generateOrders(
            serialNumber: String,
            isNeedFair: Boolean,
            isChangeCloth: Boolean,
            backNumber: Int,
            couponId: Int?
    ) {
        request({
            val json = JsonObject()
            json.addProperty("serial_number", serialNumber)
            json.addProperty("is_fair", isNeedFair)
            json.addProperty("change_clothes", isChangeCloth)
            json.addProperty("back_number", backNumber)
            // A null couponId is stored as JsonNull.
            json.addProperty("coupon_id", couponId)

            val jsonString = json.toString()
            val requestBody = jsonString.toRequestBody("application/json; charset=utf-8".toMediaType())
            return@request HttpFactory.apiService().postEleOrder(requestBody)
        }, {
            if (it.code == 200) {
                view?.showConfirmOrder(it)
            } else {
                view?.onError(it.error.toString())
            }
        }, {
            view?.onError("确认订单发生异常错误请稍后重试~ ")
        }, {
            view?.onError("未检测到网络")
        })
    }

    /**
     * 使用推广码生成订单
     */
    fun generateOrders(serialNumber: String, backNumber: Int, promotionCode: String?) {
        // Promotion-code variant: it sends no is_fair, change_clothes or coupon_id fields, only
        // the serial, back number and code.
        request({
            val json = JsonObject()
            json.addProperty("serial_number", serialNumber)
            json.addProperty("back_number", backNumber)
            json.addProperty("promotion_code", promotionCode)


            val jsonString = json.toString()
            val requestBody = jsonString.toRequestBody("application/json; charset=utf-8".toMediaType())
            return@request HttpFactory.apiService().postEleOrder(requestBody)
        }, {
            if (200 == it.code) {
                view?.showConfirmOrder(it)
            } else {
                view?.onError(it.error.toString())
            }
        }, {
            // Failure here ignores its argument and shows the same fixed retry message as the
            // coupon overload.
            view?.onError("确认订单发生异常错误请稍后重试~ ")
        }, {
            view?.onError("未检测到网络")
        })
    }


}
