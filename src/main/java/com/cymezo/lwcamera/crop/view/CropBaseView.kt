/*
 * View type for the crop module, adding nothing to BaseView.
 */
package com.cymezo.lwcamera.crop.view

import com.cymezo.baselib.base.BaseView

interface CropBaseView : BaseView {
}
