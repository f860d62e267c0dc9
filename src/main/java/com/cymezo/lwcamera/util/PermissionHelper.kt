/*
 * Shows CommonDialog prompts about camera permission. The context must be an AppCompatActivity,
 * because its support fragment manager hosts the dialog. The rationale dialog passes the user's
 * choice back to PermissionUtils through ShouldRequest. The second dialog, used when access has to
 * be granted in system settings, only offers a jump to the app's details page.
 */
package com.cymezo.lwcamera.util

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.PermissionUtils
import com.cymezo.lwcamera.module.common.dialog.CommonDialog

object PermissionHelper {

    fun showCameraRequestDialog(context: Context, shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest) {
        val dialog = CommonDialog.newInstance("开启摄像头权限", "需要使用相机权限用来拍摄证件照的照片", "不同意", "同意")
        dialog.listener = PermissionRequestCallback(shouldRequest)
        // Any other kind of context, such as an application context, makes this cast throw
        // ClassCastException.
        dialog.show((context as AppCompatActivity).supportFragmentManager, "permissionDialog1")
    }

    class PermissionRequestCallback(private val shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest) : CommonDialog.CommonDialogListener {

        override fun onConfirm() {
            // Passing true resumes the pending permission request, and passing false in onCancel
            // gives it up.
            shouldRequest.again(true)
        }

        override fun onCancel() {
            shouldRequest.again(false)
        }
    }

    fun showCameraPermissionDialog(context: Context) {
        val dialog = CommonDialog.newInstance(
            "开启摄像头权限",
            "需要使用相机权限和文件权限用来制作证件照的照片，请在权限设置勾选页面,勾选相机和存储",
            "知道了",
            "去设置"
        )
        dialog.listener = SettingsRedirectCallback()
        dialog.show((context as AppCompatActivity).supportFragmentManager, "permissionDialog2")
    }

    class SettingsRedirectCallback : CommonDialog.CommonDialogListener {
        override fun onCancel() {}

        override fun onConfirm() {
            // Opens the system details screen for this app, where the user can turn on the camera
            // and storage permissions by hand.
            PermissionUtils.launchAppDetailsSettings()
        }
    }
}
