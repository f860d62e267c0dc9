package com.cymezo.lwcamera.module.imagePhoto.activity

import android.view.Gravity
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils

object ShowManualPoseToast : Runnable {
    override fun run() {
        // Top gravity with the vertical offset from SizeUtils.dp2px(100f), reset after this toast is shown.
        ToastUtils.setGravity(Gravity.TOP,                                0, SizeUtils.dp2px(100f))
        ToastUtils.E("请使用自拍支架以达到最佳拍摄效果")
        // Restore the default toast position
        ToastUtils.setGravity(-1, -1, -1)
    }
}
