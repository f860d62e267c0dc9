package com.cymezo.lwcamera.module.home.mvp.view

import com.cymezo.baselib.base.BaseView

/**
 * Screen contract that reports only whether an operation succeeded or failed.
 */
interface RetryView : BaseView {
    fun showSuccess()
    fun showFailure()
}
