/*
 * Callback contract a presenter uses to hand manufacture, manufacture-detail and clothes data to a
 * screen, and to signal when a request has finished.
 */
package com.cymezo.lwcamera.manufacture.view

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.ClothesBean
import com.cymezo.lwcamera.model.bean.apiV2.ManufactureBean

interface ManufactureView : BaseView {
    fun showManufacture(manufacture: ManufactureBean)
    fun showManufactureDetail(manufacture: ManufactureBean)
    fun showClothes(clothes: ClothesBean)
    fun onRequestFinished()
}
