package com.cymezo.lwcamera.module.wedding.activity

import d.h.a.e.c_2
import d.h.a.f.d_2

/**
 * 文件读写权限的拒绝弹框
 */
internal object AlbumPermissionRationaleHandler : c_2 {
    override fun a(scope: d_2, permissions: List<String>) {
        // Passes the storage explanation with go-to-settings and cancel labels for these
        // permissions.
        scope.c(
            permissions,
            "需要使用文件权限用来从相册选取照片制作证件照，请在权限设置勾选页面,勾选存储",
            "去设置",
            "取消"
        )
    }
}
