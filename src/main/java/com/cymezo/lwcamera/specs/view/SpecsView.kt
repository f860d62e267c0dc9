/*
 * Callbacks that a specs screen implements: showing and hiding the loading state, spec lists,
 * groups, wedding specs and a looked-up spec ID, plus the empty and error states.
 */
package com.cymezo.lwcamera.specs.view

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.SearchSpecIdBean
import com.cymezo.lwcamera.model.bean.apiV2.SpecInfoBean
import com.cymezo.lwcamera.model.bean.apiV2.SpecsGroupResponse
import com.cymezo.lwcamera.model.bean.apiV2.SpecsResponse
import com.cymezo.lwcamera.model.bean.apiV2.WeddingSpecResponse

interface SpecsView : BaseView {
    fun showLoading()
    fun hideLoading()
    fun showSpecList(specs: List<SpecInfoBean>)
    fun showSpecId(bean: SearchSpecIdBean)
    fun showSpecGroups(response: SpecsGroupResponse)
    fun showWeddingSpecs(response: WeddingSpecResponse)
    fun showSpecs(response: SpecsResponse)
    fun showEmpty()
    fun showError()
}
