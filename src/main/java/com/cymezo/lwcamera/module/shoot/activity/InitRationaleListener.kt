/*
 * Offers a settings dialog when camera or storage remains denied. Its Chinese message asks the
 * user to tick camera and storage for ID photos, with go-to-settings and cancel buttons.
 */
package com.cymezo.lwcamera.module.shoot.activity

import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope

object InitRationaleListener : ForwardToSettingsCallback {
    override fun onForwardToSettings(request: ForwardScope, rationaleList: List<String>) {
        request.showForwardToSettingsDialog(
            rationaleList,
            "需要使用相机权限和文件权限用来制作证件照的照片，请在权限设置勾选页面," + "勾选相机和存储",
            "去设置",
            "取消"
        )
    }

}
