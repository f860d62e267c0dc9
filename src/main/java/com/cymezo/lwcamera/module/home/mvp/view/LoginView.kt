/*
 * Screen contract that receives login info and is told when a login attempt begins.
 */
package com.cymezo.lwcamera.module.home.mvp.view

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.LoginInfoBean

interface LoginView : BaseView {
    fun showLoginInfo(loginInfo: LoginInfoBean)
    fun onLoginStart()
}
