/*
 * Screen contract with two callbacks that take no arguments: show a warning, or offer a retry.
 */
package com.cymezo.lwcamera.module.home.mvp.view

import com.cymezo.baselib.base.BaseView

interface WarningView : BaseView {
    fun showWarning()

    fun showRetry()
}
