package com.cymezo.lwcamera.module.order.mvp.view

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.InfoOrderEle

/**
 * Screen contract for the electronic order list, including error-code and retry states.
 */
interface OrderEleView : BaseView {
    fun showOrderEles(orders: ArrayList<InfoOrderEle>)
    fun showErrorCode(errCode: Int)
    fun dismissProgress()
    fun showRetry()
}
