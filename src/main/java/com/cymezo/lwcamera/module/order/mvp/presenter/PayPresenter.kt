/*
 * Drives the order confirmation and payment screen: it creates photo and crop orders, loads
 * coupons and pays for an order through Alipay or WeChat, reporting each outcome to a
 * ConfirmOrderView. Payment starts at payment, which checks the order state first, then fetches
 * payment data for the chosen channel and hands it to that SDK. After Alipay returns, confirmOrder
 * rechecks the state with the server before reporting success. Every network call goes through
 * launchRequest with a call, a response handler and two failure handlers, and the shared mContext
 * must be set to an Activity before paying.
 */
package com.cymezo.lwcamera.module.order.mvp.presenter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.CropGenerateOrders
import com.cymezo.lwcamera.model.bean.apiV2.CustomSpecInfo
import com.cymezo.lwcamera.model.bean.apiV2.WechatPayBean
import com.cymezo.lwcamera.module.order.mvp.view.ConfirmOrderView
import com.cymezo.lwcamera.util.PackageUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class PayPresenter() : BaseKotlinPresenter<ConfirmOrderView>() {

    /**
     * Only this constructor sets mContext; with the no-argument one it stays null, so
     * askForWeChatRequest throws on its !! and askAliPayRequest fails its cast.
     */
    constructor(context: Context) : this() {
        this.mContext = context
    }

    var mContext: Context? = null

    /**
     * A 200 reply goes on to the WeChat app only when it carries a non-empty prepayid; otherwise
     * the view gets an error.
     */
    private fun wechatPay(orderSn: String) {
        launchRequest({ HttpFactory.getService().getWechatPay(orderSn) }, {
            if (200 == it.code) {
                if (it.result != null && !TextUtils.isEmpty(it.result!!.prepayid)) {
                    askForWeChatRequest(it.result!!)
                } else {
                    view?.onError("微信支付异常~")
                }
            } else {
                view?.onError("${it.error}")
            }
        }, { view?.onError("微信支付异常~") }, { view?.onError("未检测到网络") })
    }

    /**
     * On a 200 reply the Alipay order string goes unchanged to askAliPayRequest.
     */
    private fun aliPay(orderSn: String) {
        launchRequest({ HttpFactory.getService().getAlipay(orderSn) }, {
            if (200 == it.code) {
                askAliPayRequest(orderSn, it.result)
            } else {
                view?.onError("${it.error}")
            }

        }, { view?.onError("支付宝支付异常~") }, { view?.onError("未检测到网络") })
    }

    private fun askAliPayRequest(orderSn: String, payment: String) {
        launch(Dispatchers.Main) {
            val result = withContext(Dispatchers.IO) {
                // PayTask needs an Activity, so the cast throws if mContext is anything else;
                // payV2 is a blocking call, which is why it runs on the IO dispatcher.
                val alipay = PayTask(mContext as Activity)
                alipay.payV2(payment, true)
            }

            // resultStatus "9000" marks a completed payment
            val isPay = "9000" == result?.get("resultStatus")
            if (isPay) {
                confirmOrder(orderSn)
            } else {
                view?.onRetry()
            }
            // This runs after either outcome. confirmOrder only launches a request, so its own
            // paySuccess comes later.
            view?.dismissLoading()
        }
    }

    private fun askForWeChatRequest(info: WechatPayBean.Result) {
        // The check uses mContext!!, so a null context throws here instead of showing an error.
        if (!PackageUtils.isPaymentSoftwareInstalled(mContext!!, 1)) {
            view?.onError("未安装微信")
            return
        }
        val api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID")
        api.registerApp("YOUR_WECHAT_APP_ID")

        // Only appId and packageValue are fixed; every other field is copied from the server reply
        // in info.
        val request = PayReq().apply {
            appId = "YOUR_WECHAT_APP_ID"
            nonceStr = info.noncestr
            packageValue = "Sign=WXPay"
            partnerId = info.partnerid
            prepayId = info.prepayid
            timeStamp = info.timestamp
            sign = info.sign
        }
        api.sendReq(request)
        // Loading is dismissed once the request is handed to WeChat; nothing in this presenter
        // waits for the payment result.
        view?.dismissLoading()
    }

    /**
     * Start time in milliseconds of the last payment attempt, shared across payment calls; it
     * starts at 0, so the first call always passes the 2-second check.
     */
    private var currentLongTime: Long = 0
    fun payment(orderSn: String, isAliPay: Boolean) {
        launchRequest({ HttpFactory.getService().getOrderState(orderSn) }, {
            if (200 == it.code) {
                // an unpaid order starts a new payment at most once every 2 seconds
                if (System.currentTimeMillis() - currentLongTime > 2000 && !it.pay_state) {
                    // Stamped before the payment request is sent, so even a failed attempt blocks
                    // the next one: a call 1500 ms later, with the order still unpaid, only
                    // dismisses loading.
                    currentLongTime = System.currentTimeMillis()
                    if (isAliPay) {
                        aliPay(orderSn)
                    } else {
                        wechatPay(orderSn)
                    }
                } else if (it.pay_state) {
                    view?.paySuccess()
                } else {
                    view?.dismissLoading()
                }
            } else {
                view?.onError("${it.error}")
            }
        }, { view?.onError("获取订单状态异常！~ 请稍后重试~") }, { view?.onError("未检测到网络") })
    }

    /**
     * A paid order gives paySuccess, an unpaid 200 reply asks the view to retry, and any other
     * code shows the server error.
     */
    fun confirmOrder(orderSn: String) {
        launchRequest({ HttpFactory.getService().getOrderState(orderSn) }, {
            if (200 == it.code && it.pay_state) {
                view?.paySuccess()
            } else if (200 == it.code) {
                view?.onRetry()
            } else {
                view?.onError("${it.error}")
            }
        }, { view?.onError("获取订单状态异常！~ 请稍后重试~") }, { view?.onError("未检测到网络") })
    }

    fun generateCropOrders(imgKey: String, cropInfo: CustomSpecInfo) {
        launchRequest({
            val orders = CropGenerateOrders().apply {
                this.key = imgKey
                this.change_bg_and_cut = false
                // Ordered as pixel width then height, and as smallest then largest file size.
                this.crop_size = listOf(cropInfo.pxWidth, cropInfo.pxHeight)
                this.file_size = listOf(cropInfo.fileMin, cropInfo.fileMax)
                this.ppi = cropInfo.dpi
                this.server_control_file_size = true
            }
            val jsonObject = Gson().toJson(orders)
            LogUtils.d("jsonObject::$jsonObject")
            HttpFactory.getService().postCropOrder(jsonObject.toString()
                .toRequestBody("application/json; charset=utf-8".toMediaType()))
        }, {
            if (it.code == 200) {
                view?.showCropInfo(it)
            } else {
                view?.onError("裁剪生成订单异常 ${it.error}")
            }
        }, { view?.onError("裁剪生成订单异常！~ 请稍后重试~~") }, { view?.onError("未检测到网络") })
    }

    fun generateOrders(
        promotionCode: String,
        serialNumber: String,
        isNeedFair: Boolean,
        isChangeCloth: Boolean,
        backNumber: Int,
        isAliPay: Boolean,
        couponId: Int?
    ) {
        launchRequest({
            val jsonObject = JsonObject().apply {
                this.addProperty("serial_number", serialNumber)
                this.addProperty("is_fair", isNeedFair)
                this.addProperty("change_clothes", isChangeCloth)
                this.addProperty("back_number", backNumber)
                this.addProperty("promotion_code", promotionCode)
                // A null couponId is stored as JSON null rather than being left out.
                this.addProperty("coupon_id", couponId)
            }
            HttpFactory.getService().postEleOrder(jsonObject.toString()
                .toRequestBody("application/json; charset=utf-8".toMediaType()))
        }, {
            if (it.code == 200) {
                view?.showConfirmElectronicOrder(it)
            } else {
                view?.onError("${it.error}")
            }
        }, { view?.onError("确认订单发生异常错误请稍后重试~ ") }, { view?.onError("未检测到网络") })
    }

    fun getConponList() {
        launchRequest({ HttpFactory.getService().getCoupons() }, {
            if (200 == it.code) {
                val unused = it.result?.unused
                // A missing result or unused value becomes empty, so showCoupons always receives
                // one.
                view?.showCoupons(unused.orEmpty())
            }
        }, { view?.onError("获取优惠卷失败") }, { view?.onError("未检测到网络") }
        )
    }
}
