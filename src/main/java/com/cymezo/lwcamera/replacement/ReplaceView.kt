/*
 * Screen contract receiving either a text message or a ReplaceBean result.
 */
package com.cymezo.lwcamera.replacement

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.ReplaceBean

interface ReplaceView : BaseView {
    fun showReplaceMessage(message: String)
    fun showReplace(replaceBean: ReplaceBean)

}
