package com.cymezo.lwcamera.module.shoot.activity

import android.Manifest

import d.h.a.c_2

/**
 * Callable as a plain function; invoking it just requests storage permission.
 */
class AlbumPermissionRequest(val activity: NewCameraXActivity) : () -> Unit {
    override fun invoke() {
        requestPermission()
    }

    fun requestPermission() {
        c_2.b(activity)
            .b(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .e(AlbumDeniedListener)
            .g(AlbumRationaleListener)
            .h(AlbumResultCallback(this))
    }
}
