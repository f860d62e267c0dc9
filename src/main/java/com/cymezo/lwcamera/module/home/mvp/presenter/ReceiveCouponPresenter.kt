package com.cymezo.lwcamera.module.home.mvp.presenter

import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.module.home.mvp.view.LifecycleView

class ReceiveCouponPresenter : BaseKotlinPresenter<LifecycleView>() {

    /**
     * 获取优惠券
     */
    private fun receiveCoupon() {
        // The last two callbacks show a fixed failure message and a no-network message.
        launchRequest({ HttpFactory.instance.apiService().grantCoupon("open_screen_android") },
                {
                    // The lifecycle-named view callbacks act as result signals: 200 calls onPause,
                    // 449 calls onResume, and any other code shows the server's error text.
                    if (200 == it.code) {
                        getView()?.onPause()
                    } else {
                        if (it.code == 449) {
                            getView()?.onResume()
                        } else {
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
        launchRequest({ HttpFactory.instance.apiService().getLoginInfo() },
                {
                    val code = it.code == 200
                    if (code) {
                        // A 200 response must carry result with whether_bind_account set, or this
                        // line throws.
                        if (it.result?.whether_bind_account!!) {
                            receiveCoupon()
                        } else {
                            getView()?.onStart()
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
