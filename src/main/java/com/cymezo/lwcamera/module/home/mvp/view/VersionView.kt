package com.cymezo.lwcamera.module.home.mvp.view

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.VersionBean

/**
 * Screen contract for version info, an update URL and a cancelled account.
 */
interface VersionView : BaseView {
    fun showVersion(version: VersionBean)
    fun showUpdateUrl(url: String)
    fun cancellationSuccess()
}
