/*
 * Binds a CropBaseView to the base presenter, adding no behavior.
 */
package com.cymezo.lwcamera.module.crop.mvp.presenter

import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.crop.view.CropBaseView

class CropViewPresenter : BaseKotlinPresenter<CropBaseView>()
