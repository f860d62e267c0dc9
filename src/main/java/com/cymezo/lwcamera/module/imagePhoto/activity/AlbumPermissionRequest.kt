package com.cymezo.lwcamera.module.imagePhoto.activity

import d.h.a.c_2

/**
 * Implements () -> Unit so it can be passed where a plain callback is expected.
 */
class AlbumPermissionRequest(val activity: NewImageCameraXActivity) : () -> Unit {
    override fun invoke() {
        requestPermission()
    }

    /**
     * Asks only for storage, unlike the camera request, which also asks for the camera.
     */
    fun requestPermission() {
        c_2.b(activity)
            .b(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .e(IgnoreDeniedAlbumPermissions)
            .g(ShowAlbumRationale)
            .h(AlbumPermissionResult( this))
    }
}
