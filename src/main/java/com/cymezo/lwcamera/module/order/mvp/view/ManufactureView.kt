/*
 * Screen contract for the manufacture flow, which receives done results, a confirm-order bean and
 * platform data through separate callbacks.
 */
package com.cymezo.lwcamera.module.order.mvp.view

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.ConfirmElectronicOrderBean
import com.cymezo.lwcamera.model.bean.apiV2.ManufactureDoneBean
import com.cymezo.lwcamera.model.bean.apiV2.PlatformBean

interface ManufactureView : BaseView {
    fun showManufactureDone(bean: ManufactureDoneBean)

    /**
     * The confirm bean may be null, so implementations must handle that case.
     */
    fun showConfirmOrder(confirmBean: ConfirmElectronicOrderBean?)

    fun showPlatform(bean: PlatformBean)

    fun showPlatformInfo(bean: PlatformBean)

    fun showManufactureResult(manufactureDoneBean: ManufactureDoneBean)
}
