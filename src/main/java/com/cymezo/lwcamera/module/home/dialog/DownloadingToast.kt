package com.cymezo.lwcamera.module.home.dialog

import com.blankj.utilcode.util.e1

/**
 * Shown from onSubscribe, before the download starts, via runOnUiThread.
 */
internal object DownloadingToast : Runnable {
    override fun run() {
        e1.I("正在下载...")
    }
}
