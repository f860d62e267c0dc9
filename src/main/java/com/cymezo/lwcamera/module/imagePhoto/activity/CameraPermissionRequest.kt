package com.cymezo.lwcamera.module.imagePhoto.activity

import d.h.a.c_2

class CameraPermissionRequest(val activity: NewImageCameraXActivity): () -> Unit {
    override fun invoke() {
        requestPermission()
    }

    /**
     * Camera and storage are asked for together, so the result callback acts only if both are
     * granted.
     */
    fun requestPermission() {
        c_2.b(activity)
            .b(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .e(IgnoreDeniedCameraPermissions)
            .g(ShowCameraRationale)
            .h(CameraPermissionResult(this))
    }
}
