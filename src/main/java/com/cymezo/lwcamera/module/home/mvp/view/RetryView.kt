package com.cymezo.lwcamera.module.home.mvp.view

import com.cymezo.baselib.base.BaseView

/**
 * Screen contract for an empty result and a network failure.
 */
interface RetryView : BaseView {
    fun onNoResult()
    fun onNetError()
}
