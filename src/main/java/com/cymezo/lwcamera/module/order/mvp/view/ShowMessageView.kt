/*
 * Screen contract that receives a single text message to display.
 */
package com.cymezo.lwcamera.module.order.mvp.view

import com.cymezo.baselib.base.BaseView

interface ShowMessageView : BaseView {
    fun showMessage(message: String)
}
