/*
 * Three abstract outcome callbacks; an implementer must define all of them.
 */
package com.cymezo.lwcamera.module.home.mvp.view

import com.cymezo.baselib.base.BaseView

/**
 * 领取优惠卷的结果View
 */
interface ReceiveCouponView : BaseView {
    fun onNeedLogin()
    fun onHasReceived()
    fun onReceiveSuccess()
}
