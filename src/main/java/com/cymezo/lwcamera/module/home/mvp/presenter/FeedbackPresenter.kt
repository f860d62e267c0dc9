/*
 * Loads the feedback QR-code resource and submits user feedback, both through launchRequest with
 * separate success, error and no-network callbacks. A success callback still checks the body code:
 * only 200 reaches showResources or clearData, and any other code passes its error text to
 * onError. Every view call uses view?., so nothing is shown while the view is null.
 */
package com.cymezo.lwcamera.module.home.mvp.presenter

import android.os.Build
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.FeedbackRequestBean
import com.cymezo.lwcamera.module.home.mvp.view.ResourceView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class FeedbackPresenter : BaseKotlinPresenter<ResourceView>() {

    /**
     * A thrown error is shown through its toString(), while sendFeedBack swaps failures for a
     * fixed message.
     */
    fun getQRCode() {
        launchRequest(
            call = {
                HttpFactory.apiService.getResources("feedback_qrcode")
            },
            success = {
                if (200 == it.code)
                    view?.showResources(it)
                else
                    view?.onError(it.error.toString())
            },
            error = {
                view?.onError(it.toString())
            },
            netError = {
                view?.onError("未检测到网络")
            }
        )
    }

    /**
     * feed_type is always 1, and the device model and SDK level come from Build rather than from
     * the caller.
     */
    fun sendFeedBack(content: String, contactInformation: String, imageList: List<String>) {
        launchRequest(
                call = {
                    val requestBean = FeedbackRequestBean()
                    requestBean.content = content
                    requestBean.feed_type = 1
                    requestBean.device_model = Build.MODEL
                    requestBean.system_version = Build.VERSION.SDK_INT.toString()
                    // Images and contact are only sent when provided
                    if (imageList.isNotEmpty()) {
                        requestBean.images = imageList
                    }
                    if (contactInformation != "") {
                        requestBean.user_contact = contactInformation
                    }
                    val json = Gson().toJson(requestBean)
                    val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
                    HttpFactory.apiService.postFeedback(requestBody)
                },
                success = {
                    if (200 == it.code){
                        // The toast is shown here directly, and clearData is then left to the
                        // view.
                        ToastUtils.showShort("发送反馈成功，感谢您的反馈。")
                        view?.clearData()
                    }else{
                        view?.onError(it.error.toString())
                    }
                },
                error = {
                    view?.onError("发送反馈失败， 请稍后重试~")
                },
                netError = {
                    view?.onError("未检测到网络")
                }
        )
    }

}
