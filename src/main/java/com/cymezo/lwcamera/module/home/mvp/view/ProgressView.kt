/*
 * Screen contract that shows or hides a progress indicator on request.
 */
package com.cymezo.lwcamera.module.home.mvp.view

import com.cymezo.baselib.base.BaseView

interface ProgressView : BaseView {
    fun showProgress()
    fun hideProgress()
}
