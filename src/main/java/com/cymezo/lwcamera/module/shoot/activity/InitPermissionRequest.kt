/*
 * Requests camera and write-storage permissions together for NewCameraXActivity and hands the
 * result to InitResultCallback, which starts the camera. invoke lets it serve as a () -> Unit.
 */
package com.cymezo.lwcamera.module.shoot.activity

import android.Manifest

import com.permissionx.guolindev.PermissionX

class InitPermissionRequest(val activity: NewCameraXActivity) : () -> Unit {
    override fun invoke() {
        requestPermission()
    }

    /**
     * Each call builds a new request and callback, so InitDialogListener can call this again after
     * its dialog is confirmed.
     */
    fun requestPermission() {
        PermissionX.init(activity)
            .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onExplainRequestReason(InitDeniedListener)
            .onForwardToSettings(InitRationaleListener)
            .request(InitResultCallback(this))
    }
}
