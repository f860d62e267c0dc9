/*
 * Builds JSON request bodies for three order-related API calls and passes each server response to
 * the attached ManufactureView. Each method hands launchRequest four lambdas: one that builds and
 * sends the request, one that handles the response, and two that report fixed error messages, the
 * last of them a no-network message. A response counts as success only when its code equals 200.
 * Every view call goes through getView()?, so results are dropped when no view is attached.
 */
package com.cymezo.lwcamera.module.order.mvp.presenter

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.CustomPrarms
import com.cymezo.lwcamera.model.bean.apiV2.ExtraPhotoBean
import com.cymezo.lwcamera.model.bean.apiV2.ManufactureDoneRequestBean
import com.cymezo.lwcamera.model.bean.apiV2.PlatformRequestBean
import com.cymezo.lwcamera.module.order.mvp.view.ManufactureView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class GoSavePresenter :BaseKotlinPresenter<ManufactureView>(){
    /**
     * Builds the body by hand with a JsonObject. A null promotionCode is still written, as a JSON
     * null under "promotion_code".
     */
    fun generateOrders(serialNumber:String,isNeedFair:Boolean,isChangeCloth:Boolean,backNumber:Int,promotionCode:String?){
        launchRequest({
            val jsonObject = JsonObject()
            jsonObject.addProperty("serial_number",serialNumber)
            jsonObject.addProperty("is_fair",isNeedFair)
            jsonObject.addProperty("change_clothes",isChangeCloth)
            jsonObject.addProperty("back_number",backNumber)
            jsonObject.addProperty("promotion_code",promotionCode)
            val jsonStr = jsonObject.toString()
            val requestBody = jsonStr.toRequestBody("application/json; charset=utf-8".toMediaType())
            HttpFactory.getApiService().postEleOrder(requestBody)
        },{
            // Any code other than 200, including other 2xx codes, goes to onError with the
            // response's error text.
            val success = it.code==200
            when {
                success -> {
                    getView()?.showConfirmOrder(it)
                }
                !success -> {
            getView()?.onError(it.error.toString())
        }
            }
        },{
            getView()?.onError("确认订单发生异常错误请稍后重试~ ")
        },{
            getView()?.onError("未检测到网络")
        })
    }

    /**
     * The state argument picks which view callback receives a successful response.
     */
    fun getPrintInfo(serialNumber: String, backNumber: Int, state: Int) {
        launchRequest({
            val platformRequestBean = PlatformRequestBean()
            platformRequestBean.serial_number = serialNumber
            platformRequestBean.back_number = backNumber
            // is_fair is always sent as true here, unlike generateOrders, which takes it from its
            // caller.
            platformRequestBean.is_fair = true
            val toJson =  Gson().toJson(platformRequestBean)
            val requestBody = toJson.toRequestBody("application/json; charset=utf-8".toMediaType())
            HttpFactory.getApiService().postPrintPlatformKey(requestBody)
        },{
            val success = 200 == it.code
            when {
                success -> {
                    // Only 1 and 2 are handled. Any other state value makes a successful response
                    // produce no view call at all.
                    when(state){
                        1 -> getView()?.showPlatform(it)
                        2 -> getView()?.showPlatformInfo(it)
                    }
                }
                !success -> {
                    getView()?.onError(it.error.toString())
                }
            }
        },{
            getView()?.onError("上传图片失败 请稍后重试~~")
        },{
            getView()?.onError("未检测到网络")
        })

    }

    /**
     * manufactureKey and specId are written both to the main request and to its single extra-photo
     * entry. backNumber goes only into the extra photo.
     */
    fun manufactureDone(originalKey: String, manufactureKey: String, specId: Int, backNumber: Int, customPrarms: CustomPrarms?, isPrintAndNoCloth: Boolean) {
        launchRequest({
            val manufactureDoneRequestBean = ManufactureDoneRequestBean()
            manufactureDoneRequestBean.original_key = originalKey
            manufactureDoneRequestBean.img_key = manufactureKey
            manufactureDoneRequestBean.spec_id = specId
            manufactureDoneRequestBean.custom_params = customPrarms
            val extraPhoto = ExtraPhotoBean()
            extraPhoto.spec_id = specId
            extraPhoto.img_key = manufactureKey
            extraPhoto.back_number = backNumber
            manufactureDoneRequestBean.extra_photo_key = listOf(extraPhoto)
            // The default Gson instance leaves out null fields, so custom_params is absent from
            // the JSON when customPrarms is null.
            val toJson =  Gson().toJson(manufactureDoneRequestBean)
            val requestBody = toJson.toRequestBody("application/json; charset=utf-8".toMediaType())
            HttpFactory.getApiService().postCutoutSerialNumber(requestBody)
        },{
            val isSuccess = it.code == 200
            when{
                isSuccess ->  {
                    // When isPrintAndNoCloth is true, the result goes to showManufactureDone;
                    // otherwise it goes to showManufactureResult.
                    when(isPrintAndNoCloth){
                        true ->getView()?.showManufactureDone(it)
                        else ->getView()?.showManufactureResult(it)
                    }

                }
                // The server's error text is appended to the fixed failure message, so the user
                // sees both.
                !isSuccess -> getView()?.onError("订单生成失败请稍后重试~~"+it.error.toString())
            }
        },{
            getView()?.onError("订单生成失败请稍后重试~~")
        },{
            getView()?.onError("未检测到网络")
        })
    }

}
