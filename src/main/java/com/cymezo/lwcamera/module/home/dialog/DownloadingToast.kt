/*
 * A Runnable that shows a short in-progress toast, posted by ContactDialog when the download
 * starts.
 */
package com.cymezo.lwcamera.module.home.dialog

import com.blankj.utilcode.util.ToastUtils

internal object DownloadingToast : Runnable {
    override fun run() {
        ToastUtils.showShort("正在下载...")
    }
}
