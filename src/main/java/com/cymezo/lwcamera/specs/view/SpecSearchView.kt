package com.cymezo.lwcamera.specs.view

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.ManufactureBean
import com.cymezo.lwcamera.model.bean.apiV2.SearchSpecIdBean

interface SpecSearchView : BaseView {
    fun showSpecId(bean: SearchSpecIdBean)
    /**
     * Returns the queried brand together with its manufacturer data.
     */
    fun showManufacture(brand: String, map: ManufactureBean)
}
