/*
 * A Runnable that shows a short download-failed toast, posted by ContactDialog on error.
 */
package com.cymezo.lwcamera.module.home.dialog

import com.blankj.utilcode.util.ToastUtils

internal object DownloadFailedToast : Runnable {
    override fun run() {
        ToastUtils.showShort("下载失败,请重试！")
    }
}
