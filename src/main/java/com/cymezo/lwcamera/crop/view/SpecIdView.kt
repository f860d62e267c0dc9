/*
 * View contract receiving the result of a spec ID search.
 */
package com.cymezo.lwcamera.crop.view

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.SearchSpecIdBean

interface SpecIdView : BaseView {
    fun showSearchSpecId(searchSpecIdBean: SearchSpecIdBean)
}
