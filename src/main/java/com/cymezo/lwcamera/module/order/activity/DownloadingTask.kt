package com.cymezo.lwcamera.module.order.activity

import com.blankj.utilcode.util.e1

internal class DownloadingTask private constructor() : Runnable {

    override fun run() {
        e1.I("正在下载海报...")
    }

    companion object {
        val instance = DownloadingTask()
    }
}
