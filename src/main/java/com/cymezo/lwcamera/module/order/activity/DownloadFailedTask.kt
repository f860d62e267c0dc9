package com.cymezo.lwcamera.module.order.activity

import com.blankj.utilcode.util.e1

internal class DownloadFailedTask private constructor() : Runnable {

    override fun run() {
        e1.I("下载失败,请重试！")
    }

    companion object {
        val instance = DownloadFailedTask()
    }

}
