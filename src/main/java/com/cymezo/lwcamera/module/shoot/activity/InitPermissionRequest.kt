package com.cymezo.lwcamera.module.shoot.activity

import android.Manifest

import d.h.a.c_2

class InitPermissionRequest(val activity: NewCameraXActivity) : () -> Unit {
    override fun invoke() {
        requestPermission()
    }

    fun requestPermission() {
        c_2.b(activity)
            .b(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .e(InitDeniedListener)
            .g(InitRationaleListener)
            .h(InitResultCallback(this))
    }
}
