/*
 * View contract receiving a crop result, which may be null.
 */
package com.cymezo.lwcamera.crop.view

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.CropBean

interface CropView : BaseView {
    fun showCropResult(cropBean: CropBean?)
}
