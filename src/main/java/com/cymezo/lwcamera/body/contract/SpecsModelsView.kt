/*
 * Screen contract that is fed the spec list, the model list and the picture result, each as a
 * whole response object.
 */
package com.cymezo.lwcamera.body.contract

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.BodyPictureResponse
import com.cymezo.lwcamera.model.bean.apiV2.BodySpecsResponse
import com.cymezo.lwcamera.model.bean.apiV2.ModelsResponse

interface SpecsModelsView : BaseView {
    fun showSpecs(specs: BodySpecsResponse)
    fun showModels(models: ModelsResponse)
    fun showPictureResult(picture: BodyPictureResponse)
}
