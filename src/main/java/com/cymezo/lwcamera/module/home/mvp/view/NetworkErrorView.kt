package com.cymezo.lwcamera.module.home.mvp.view

import com.cymezo.baselib.base.BaseView

/**
 * Screen contract for network failure; showNetworkError and dismissLoading are separate calls.
 */
interface NetworkErrorView : BaseView {
    fun showNetworkError()

    fun dismissLoading()
}
