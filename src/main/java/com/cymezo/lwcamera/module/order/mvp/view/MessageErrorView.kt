package com.cymezo.lwcamera.module.order.mvp.view

import com.cymezo.baselib.base.BaseView

/**
 * View contract for a screen told the picture address of its generated message card.
 */
interface MessageErrorView : BaseView {
    fun generateMessageCardSuccess(imgUrl: String)
}
