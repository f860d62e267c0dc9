package com.cymezo.lwcamera.module.shoot.activity

import d.h.a.e.c_2
import d.h.a.f.d_2

object AlbumRationaleListener : c_2 {
    /**
     * Rationale for storage only; labels are "go to settings" and "cancel".
     */
    override fun a(request: d_2, rationaleList: List<String>) {
        request.c(rationaleList, "需要使用文件权限用来制作证件照，请在权限设置勾选页面," + "勾选存储", "去设置", "取消")
    }
}
