/*
 * Presenter bound to BaseView that adds nothing to the inherited BaseKotlinPresenter behaviour.
 */
package com.cymezo.lwcamera.module.home.mvp.presenter

import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.baselib.base.BaseView

class BaseViewPresenter: BaseKotlinPresenter<BaseView>() {

}
