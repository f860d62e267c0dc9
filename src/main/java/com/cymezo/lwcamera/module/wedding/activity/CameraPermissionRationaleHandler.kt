/*
 * Before the camera permission is asked again, this shows PermissionX's reason dialog saying the
 * camera is needed to shoot ID photos, with agree and disagree buttons.
 */
package com.cymezo.lwcamera.module.wedding.activity

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.request.ExplainScope

/**
 * 相机权限的拒绝弹框
 */
internal object CameraPermissionRationaleHandler : ExplainReasonCallback {
    override fun onExplainReason(scope: ExplainScope, permissions: List<String>) {
        scope.showRequestReasonDialog(
            permissions,
            "需要使用相机权限用来拍摄证件照的照片",
            "同意",
            "不同意"
        )
    }
}
