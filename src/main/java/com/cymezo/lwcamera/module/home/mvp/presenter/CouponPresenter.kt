/*
 * Presenter typed to RetryView; all of its behaviour comes from BaseKotlinPresenter.
 */
package com.cymezo.lwcamera.module.home.mvp.presenter

import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.module.home.mvp.view.RetryView

class CouponPresenter : BaseKotlinPresenter<RetryView>() {

}
