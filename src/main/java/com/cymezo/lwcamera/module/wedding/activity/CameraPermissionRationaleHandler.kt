package com.cymezo.lwcamera.module.wedding.activity

import d.h.a.e.a
import d.h.a.f.c_2

/**
 * 相机权限的拒绝弹框
 */
internal object CameraPermissionRationaleHandler : a {
    override fun a(scope: c_2, permissions: List<String>) {
        // The buttons read agree and disagree here, with no settings shortcut.
        scope.c(
            permissions,
            "需要使用相机权限用来拍摄证件照的照片",
            "同意",
            "不同意"
        )
    }
}
