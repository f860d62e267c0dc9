/*
 * Shows a centered toast, then resets the ToastUtils gravity so later toasts go back to the
 * default position.
 */
package com.cymezo.lwcamera.module.imagePhoto.activity

import android.view.Gravity
import com.blankj.utilcode.util.ToastUtils

object ShowUnsupportedSuitToast : Runnable {
    override fun run() {
        ToastUtils.setGravity(Gravity.CENTER, 0, 0)
        ToastUtils.E("形象照暂不支持换正装服务")
        // Restore the default toast position
        ToastUtils.setGravity(-1, -1, -1)
    }

}
