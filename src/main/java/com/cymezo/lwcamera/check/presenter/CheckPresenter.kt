/*
 * Presenter bound to CheckPageView, adding no behavior to BaseKotlinPresenter.
 */
package com.cymezo.lwcamera.check.presenter

import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.check.base.CheckPageView

class CheckPresenter : BaseKotlinPresenter<CheckPageView>() {
}
