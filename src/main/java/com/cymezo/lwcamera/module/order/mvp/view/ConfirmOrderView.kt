package com.cymezo.lwcamera.module.order.mvp.view

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.ConfirmElectronicOrderBean
import com.cymezo.lwcamera.model.bean.apiV2.Coupon
import com.cymezo.lwcamera.model.bean.apiV2.CropBean

/**
 * Confirm-order screen contract: a coupon list or empty state, the paid order, loading toggles,
 * crop info and a retry hook.
 */
interface ConfirmOrderView : BaseView {
    fun showCoupons(coupons: List<Coupon>)

    fun showNoCoupon()

    fun paySuccess()

    fun dismissLoading()

    fun showConfirmElectronicOrder(confirmBean: ConfirmElectronicOrderBean)

    fun showCropInfo(croppedBean: CropBean)

    fun onRetry()

}
