package com.cymezo.lwcamera.module.home.dialog

import com.blankj.utilcode.util.e1

/**
 * Runnable object so it can be passed straight to runOnUiThread.
 */
internal object DownloadFailedToast : Runnable {
    override fun run() {
        e1.I("下载失败,请重试！")
    }
}
