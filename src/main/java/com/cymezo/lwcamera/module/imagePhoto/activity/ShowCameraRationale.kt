/*
 * When camera or storage permission is permanently denied, shows PermissionX's go-to-settings
 * dialog for the denied list, with a message and confirm and cancel labels.
 */
package com.cymezo.lwcamera.module.imagePhoto.activity

import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope

object ShowCameraRationale : ForwardToSettingsCallback {
    override fun onForwardToSettings(executor: ForwardScope, deniedList: MutableList<String>) {
        executor.showForwardToSettingsDialog(
            deniedList,
            "需要使用相机权限和文件权限用来制作证件照的照片，请在权限设置勾选页面,勾选相机和存储",
            "去设置",
            "取消"
        )
    }

}
