package com.cymezo.lwcamera.module.imagePhoto.activity

import d.h.a.e.c_2
import d.h.a.f.d_2

object ShowCameraRationale : c_2 {
    override fun a(executor: d_2, deniedList: MutableList<String>) {
        // The text names both camera and storage, matching the two permissions requested together.
        executor.c(
            deniedList,
            "需要使用相机权限和文件权限用来制作证件照的照片，请在权限设置勾选页面,勾选相机和存储",
            "去设置",
            "取消"
        )
    }

}
