package com.cymezo.lwcamera.module.imagePhoto.activity

import d.h.a.e.c_2
import d.h.a.f.d_2

object ShowAlbumRationale: c_2 {
    override fun a(executor: d_2, deniedList: MutableList<String>) {
        // Passes the denied permissions with the storage explanation and the settings and cancel
        // labels.
        executor.c(
            deniedList,
            "需要使用文件权限用来从相册选取照片制作证件照，请在权限设置勾选页面,勾选存储",
            "去设置",
            "取消"
        )
    }

}
