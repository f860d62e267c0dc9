/*
 * Settings-dialog callback for a combined camera and storage request that explains both are needed
 * to make ID photos and offers go-to-settings or cancel.
 */
package com.cymezo.lwcamera.module.wedding.activity

import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope

/**
 * 相机&&文件读写权限的拒绝弹框
 */
internal object CameraAndStoragePermissionRationaleHandler : ForwardToSettingsCallback {
    override fun onForwardToSettings(scope: ForwardScope, permissions: List<String>) {
        scope.showForwardToSettingsDialog(
            permissions,
            "需要使用相机权限和文件权限用来制作证件照的照片，请在权限设置勾选页面,勾选相机和存储",
            "去设置",
            "取消"
        )
    }
}
