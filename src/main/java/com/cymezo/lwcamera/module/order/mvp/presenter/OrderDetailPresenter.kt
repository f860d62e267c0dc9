/*
 * Loads or deletes an order by its id for the attached InfoOrderView. Each method gives the base
 * request helper four lambdas: the API call, a reply handler where only code 200 is success, and
 * two failure handlers with fixed messages for onError.
 */
package com.cymezo.lwcamera.module.order.mvp.presenter

import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.module.order.mvp.view.InfoOrderView

class OrderDetailPresenter : BaseKotlinPresenter<InfoOrderView>() {
    fun deleteOrder(orderId: String) {
        request({
            HttpFactory.apiService.deleteEleOrder(orderId)
        }, {
            when (it.code == 200) {
                true -> {
                    // A successful delete only asks the view to hide its info; nothing is reloaded
                    // here.
                    view?.hideInfo()
                }
                false -> {
                    // The server's error text is added after the fixed failure prefix.
                    view?.onError("订单删除失败! " + it.error.toString())
                }
            }
        }, {
            view?.onError("订单删除失败，请稍后重试~~")
        }, {
            view?.onError("未检测到网络")
        })
    }

    fun getOrderInfo(orderId: String) {
        request({
            HttpFactory.apiService.getMultiBackEleOrder(orderId)
        }, {
            when (it.code == 200) {
                true -> {
                    // A 200 reply with a null result shows nothing and reports no error.
                    it.result?.also { info ->
                        view?.showInfoOrderEle(info)
                    }
                }
                false -> {
                    view?.onError(it.error.toString())
                }
            }
        }, {
            view?.onError("获取订单详情失败~~ 请稍后重试~~")
        }, {
            view?.onError("未检测到网络")
        })
    }

}
