package com.cymezo.lwcamera.module.order.mvp.view

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.InfoOrderEle

/**
 * Screen contract for the electronic order list, including loading and no-network states.
 */
interface OrderEleView : BaseView {
    fun refreshList(orderList: ArrayList<InfoOrderEle>)
    fun onDeleteSuccess(position: Int)
    fun onLoading()
    fun onNoNetwork()
}
