/*
 * View contract for the check screen, receiving a check result, spec groups and specs through
 * three show callbacks.
 */
package com.cymezo.lwcamera.check.view

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.CheckBean
import com.cymezo.lwcamera.model.bean.apiV2.SpecsGroupResponse
import com.cymezo.lwcamera.model.bean.apiV2.SpecsResponse

interface CheckView : BaseView {
    fun showCheckResult(checkBean: CheckBean)
    fun showSpecsGroups(specsGroupResponse: SpecsGroupResponse)
    fun showSpecs(specs: SpecsResponse)

}
