/*
 * Screen contract that receives a serial response and, through a separate callback, a confirmed
 * electronic order.
 */
package com.cymezo.lwcamera.body.contract

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.BodySerialResponse
import com.cymezo.lwcamera.model.bean.apiV2.ConfirmElectronicOrderBean

interface SerialView : BaseView {
    fun showSerial(serial: BodySerialResponse)
    fun showConfirmOrder(order: ConfirmElectronicOrderBean)
}
