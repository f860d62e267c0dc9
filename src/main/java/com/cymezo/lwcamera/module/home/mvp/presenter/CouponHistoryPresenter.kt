/*
 * Presenter typed to NetworkErrorView, with no members of its own beyond the BaseKotlinPresenter
 * base.
 */
package com.cymezo.lwcamera.module.home.mvp.presenter

import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.module.home.mvp.view.NetworkErrorView

class CouponHistoryPresenter: BaseKotlinPresenter<NetworkErrorView>(){

}
