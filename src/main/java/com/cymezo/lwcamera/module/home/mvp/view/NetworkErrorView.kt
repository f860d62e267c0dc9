package com.cymezo.lwcamera.module.home.mvp.view

import com.cymezo.baselib.base.BaseView

/**
 * Screen contract for network failure and an empty result.
 */
interface NetworkErrorView : BaseView {
    fun onNetError()

    fun onNoResult()
}
