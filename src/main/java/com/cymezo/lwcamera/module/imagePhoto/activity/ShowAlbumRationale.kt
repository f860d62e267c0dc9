/*
 * When album storage permission is permanently denied, shows PermissionX's go-to-settings dialog
 * for the denied list, with a message and confirm and cancel labels.
 */
package com.cymezo.lwcamera.module.imagePhoto.activity

import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope

object ShowAlbumRationale: ForwardToSettingsCallback {
    override fun onForwardToSettings(executor: ForwardScope, deniedList: MutableList<String>) {
        executor.showForwardToSettingsDialog(
            deniedList,
            "需要使用文件权限用来从相册选取照片制作证件照，请在权限设置勾选页面,勾选存储",
            "去设置",
            "取消"
        )
    }

}
