/*
 * When storage stays denied, offers a dialog that sends the user to the app's settings. Its
 * Chinese text asks them to tick storage for making ID photos, with go-to-settings and cancel
 * buttons.
 */
package com.cymezo.lwcamera.module.shoot.activity

import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope

object AlbumRationaleListener : ForwardToSettingsCallback {
    override fun onForwardToSettings(request: ForwardScope, rationaleList: List<String>) {
        request.showForwardToSettingsDialog(rationaleList, "需要使用文件权限用来制作证件照，请在权限设置勾选页面," + "勾选存储", "去设置", "取消")
    }
}
