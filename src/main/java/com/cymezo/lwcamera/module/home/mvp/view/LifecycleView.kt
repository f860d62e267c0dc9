package com.cymezo.lwcamera.module.home.mvp.view

import com.cymezo.baselib.base.BaseView

/**
 * 生命周期View
 */
interface LifecycleView : BaseView {
    /**
     * Lifecycle callbacks forwarded to the view under the same names as the platform ones.
     */
    fun onStart()
    fun onResume()
    fun onPause()
}
