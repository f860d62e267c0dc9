package com.cymezo.lwcamera.module.order.mvp.view

import com.cymezo.baselib.base.BaseView

/**
 * View contract for screens that report an error as a plain text message.
 */
interface MessageErrorView : BaseView {
    fun generateMessageCardSuccess(imgUrl: String)
}
