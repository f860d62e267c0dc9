/*
 * Requests camera and storage write permissions together through PermissionX, either directly or
 * as a function value through invoke. No rationale is shown, permanent denials get a settings
 * dialog, and CameraPermissionResult handles the outcome.
 */
package com.cymezo.lwcamera.module.imagePhoto.activity

import com.permissionx.guolindev.PermissionX

class CameraPermissionRequest(val activity: NewImageCameraXActivity): () -> Unit {
    override fun invoke() {
        requestPermission()
    }

    fun requestPermission() {
        PermissionX.init(activity)
            .permissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onExplainRequestReason(IgnoreDeniedCameraPermissions)
            .onForwardToSettings(ShowCameraRationale)
            .request(CameraPermissionResult(this))
    }
}
