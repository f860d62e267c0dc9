/*
 * Contract for a body-photo screen: a presenter hands it whole API responses through the show
 * methods, and failures arrive only as message text through showError.
 */
package com.cymezo.lwcamera.body.contract

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.BodyBackgroundResponse
import com.cymezo.lwcamera.model.bean.apiV2.BodyPictureResponse
import com.cymezo.lwcamera.model.bean.apiV2.BodySpecsResponse

interface BodyView : BaseView {
    fun showSpecs(specs: BodySpecsResponse)

    fun showBackgrounds(backgrounds: BodyBackgroundResponse)

    fun showPictureDetail(picture: BodyPictureResponse)

    fun showPicture(picture: BodyPictureResponse)

    fun showError(message: String)
}
