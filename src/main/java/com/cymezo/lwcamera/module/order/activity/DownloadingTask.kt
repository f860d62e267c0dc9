/*
 * Shows a short toast saying the poster is being downloaded.
 */
package com.cymezo.lwcamera.module.order.activity

import com.blankj.utilcode.util.ToastUtils

internal class DownloadingTask private constructor() : Runnable {

    override fun run() {
        ToastUtils.showShort("正在下载海报...")
    }

    companion object {
        val instance = DownloadingTask()
    }
}
