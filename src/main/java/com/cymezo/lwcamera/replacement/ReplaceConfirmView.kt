/*
 * Screen contract receiving a confirm-order bean, which may be null.
 */
package com.cymezo.lwcamera.replacement

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.ConfirmElectronicOrderBean

interface ReplaceConfirmView : BaseView {
    fun showConfirmOrder(confirmOrder: ConfirmElectronicOrderBean?)
}
