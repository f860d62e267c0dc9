/*
 * Screen contract for spec groups, the specs within them and an advert. showAdvert accepts null,
 * while showNoAdvert reports that there is no advert.
 */
package com.cymezo.lwcamera.module.home.mvp.view

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.AdverBean
import com.cymezo.lwcamera.model.bean.apiV2.SpecsGroupResponse
import com.cymezo.lwcamera.model.bean.apiV2.SpecsResponse

interface SpecsView : BaseView {
    fun showSpecsGroups(specsGroups: SpecsGroupResponse)
    fun showSpecs(specs: SpecsResponse)

    fun showAdvert(advert: AdverBean?)
    fun showNoAdvert()
}
