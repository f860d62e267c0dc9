/*
 * Presenter typed to ProgressView; it declares no members beyond what BaseKotlinPresenter
 * provides.
 */
package com.cymezo.lwcamera.module.home.mvp.presenter

import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.module.home.mvp.view.ProgressView

class ContractViewPresenter : BaseKotlinPresenter<ProgressView>() {

}
