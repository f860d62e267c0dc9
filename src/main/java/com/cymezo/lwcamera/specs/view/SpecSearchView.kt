/*
 * Callbacks that a spec search screen implements to receive results: spec groups, spec lists, the
 * spec ID found by a search, and manufacture results keyed by upload.
 */
package com.cymezo.lwcamera.specs.view

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.ManufactureBean
import com.cymezo.lwcamera.model.bean.apiV2.SearchSpecIdBean
import com.cymezo.lwcamera.model.bean.apiV2.SpecsGroupResponse
import com.cymezo.lwcamera.model.bean.apiV2.SpecsResponse

interface SpecSearchView : BaseView {
    fun showSpecGroups(response: SpecsGroupResponse)
    fun showSpecs(response: SpecsResponse)
    fun showSpecId(bean: SearchSpecIdBean)
    /**
     * Shows the made photo of the uploaded photo with this key.
     */
    fun showManufacture(key: String, bean: ManufactureBean)
}
