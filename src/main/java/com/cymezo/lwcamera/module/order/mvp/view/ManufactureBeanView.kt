/*
 * Screen contract receiving a ManufactureBean, either as a first result or as an update.
 */
package com.cymezo.lwcamera.module.order.mvp.view

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.ManufactureBean

interface ManufactureBeanView : BaseView {
    fun showManufacture(manufactureBean: ManufactureBean)
    fun showManufactureUpdate(manufactureBean: ManufactureBean)

}
