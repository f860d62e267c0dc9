package com.cymezo.lwcamera.module.home.mvp.view

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.ResourceRespond

/**
 * Screen contract that receives resources and is told when the feedback was sent, to clear its form.
 */
interface ResourceView : BaseView {
    fun showResources(resource: ResourceRespond)
    fun clearData()
}
