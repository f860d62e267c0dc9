package com.cymezo.lwcamera.module.home.mvp.view

import com.cymezo.baselib.base.BaseView

/**
 * Screen contract that adds only the login-success callback to BaseView.
 */
interface LoadingView : BaseView {
    fun loginSuccess()
}
