/*
 * Drives the coupon flow for ReceiveCouponView. loginInfo requests login info and, only for a
 * bound account, chains into the private grant request. Each launchRequest call pairs a request
 * with a result handler followed by two handlers that send fixed error texts, so every path ends
 * in exactly one view callback.
 */
package com.cymezo.lwcamera.module.home.mvp.presenter

import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.module.home.mvp.view.ReceiveCouponView

class ReceiveCouponPresenter : BaseKotlinPresenter<ReceiveCouponView>() {

    /**
     * 获取优惠券
     */
    private fun receiveCoupon() {
        // This is reached only from loginInfo after the bound-account check, so the grant is never
        // requested for an unbound user.
        launchRequest({ HttpFactory.instance.apiService().grantCoupon("open_screen_android") },
                {
                    // 200 is a fresh grant, 449 an earlier one; any other code shows the server's error text.
                    if (200 == it.code) {
                        // Each view call uses a safe call, so it is skipped when getView() returns
                        // null.
                        getView()?.onReceiveSuccess()
                    } else {
                        if (it.code == 449) {
                            getView()?.onHasReceived()
                        } else {
                            // The error is put into a string template, so a null error reaches the
                            // view as the text "null".
                            getView()?.onError("${it.error}")
                        }
                    }
                },
                {
                    getView()?.onError("获取优惠卷失败")
                },
                { getView()?.onError("未检测到网络") })
    }

    /**
     * 获取用户信息，已绑定账号就获取优惠券，否则通知视图
     */
    fun loginInfo() {
        // The grant request starts inside this success handler, so the two requests always run one
        // after the other.
        launchRequest({ HttpFactory.instance.apiService().getLoginInfo() },
                {
                    if (it.code == 200) {
                        // A missing result or whether_bind_account counts as not bound.
                        if (it.result?.whether_bind_account == true) {
                            receiveCoupon()
                        } else {
                            getView()?.onNeedLogin()
                        }
                    } else {
                        getView()?.onError("${it.error}")
                    }
                },
                {
                    getView()?.onError("获取用户信息失败，请稍后重试！")
                },
                { getView()?.onError("未检测到网络") })

    }

}
