/*
 * Screen contract that shows an InfoOrderEle or hides the info display.
 */
package com.cymezo.lwcamera.module.order.mvp.view

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.InfoOrderEle

interface InfoOrderView : BaseView {
    fun showInfoOrderEle(bean: InfoOrderEle)

    fun hideInfo()

}
