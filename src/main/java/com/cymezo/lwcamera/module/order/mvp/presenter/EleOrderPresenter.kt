/*
 * Loads the user's electronic photo orders, filtered by payment state, and deletes single orders,
 * passing each result to the attached OrderEleView. Both methods give executeRequest a request
 * lambda, then success, error and no-network handlers.
 */
package com.cymezo.lwcamera.module.order.mvp.presenter

import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.InfoOrderEle
import com.cymezo.lwcamera.module.order.mvp.view.OrderEleView

class EleOrderPresenter : BaseKotlinPresenter<OrderEleView>() {

    fun getEleOrderList(type: Int) {

        getView()?.onLoading()
        executeRequest({
            // Type 1 maps to unpaid, 2 to paid, and any other value, such as 0, to all.
            val orderState: String = when (type) {
                1 -> "unpaid"
                2 -> "paid"
                else -> "all"
            }
            HttpFactory.getApiService().getMultiBackEleOrders(orderState)
        }, {
            val success = it.code == 200
            when {
                success -> {
                    val datas = arrayListOf<InfoOrderEle>()
                    // A 200 response must carry order_list_final_ordered, or !! throws inside the
                    // success handler.
                    for (item in it.order_list_final_ordered!!) {
                        datas.add(item)
                    }
                    getView()?.refreshList(datas)
                }
                !success -> getView()?.onError(it.error.toString())
            }
        }, {
            getView()?.onError("获取电子照信息失败")
        }, {
            getView()?.onNoNetwork()
        })

    }

    fun deleteOrder(orderId: String, position: Int) {


        executeRequest({
            HttpFactory.getApiService().deleteEleOrder(orderId)
        }, {
            when {
                200 == it.code -> {
                    //订单删除成功
                    getView()?.onDeleteSuccess(position)
                }
                else -> {
                    //订单删除失败
                    getView()?.onError(it.error.toString())
                }
            }
        }, {
            // The view gets two onError calls here: first the exception message, then the fixed
            // failure text.
            getView()?.onError(it.message.toString())
            getView()?.onError("订单删除失败，请稍后重试~~")
        }, {
            //网络连接错误
            getView()?.onError("未检测到网络")
        })
    }

}
