/*
 * When PermissionX sends denied album permissions to system settings, this shows its settings
 * dialog explaining that storage access is needed to pick album photos, with go-to-settings and
 * cancel buttons.
 */
package com.cymezo.lwcamera.module.wedding.activity

import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope

/**
 * 文件读写权限的拒绝弹框
 */
internal object AlbumPermissionRationaleHandler : ForwardToSettingsCallback {
    override fun onForwardToSettings(scope: ForwardScope, permissions: List<String>) {
        scope.showForwardToSettingsDialog(
            permissions,
            "需要使用文件权限用来从相册选取照片制作证件照，请在权限设置勾选页面,勾选存储",
            "去设置",
            "取消"
        )
    }
}
