/*
 * Shows a short toast saying the download failed and asking the user to retry.
 */
package com.cymezo.lwcamera.module.order.activity

import com.blankj.utilcode.util.ToastUtils

internal class DownloadFailedTask private constructor() : Runnable {

    override fun run() {
        ToastUtils.showShort("下载失败,请重试！")
    }

    companion object {
        val instance = DownloadFailedTask()
    }

}
