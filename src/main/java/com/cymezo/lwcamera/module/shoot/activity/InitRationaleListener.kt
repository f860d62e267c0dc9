package com.cymezo.lwcamera.module.shoot.activity

import d.h.a.e.c_2
import d.h.a.f.d_2

object InitRationaleListener : c_2 {
    /**
     * Rationale covers both camera and storage, matching the initial request.
     */
    override fun a(request: d_2, rationaleList: List<String>) {
        request.c(
            rationaleList,
            "需要使用相机权限和文件权限用来制作证件照的照片，请在权限设置勾选页面," + "勾选相机和存储",
            "去设置",
            "取消"
        )
    }

}
