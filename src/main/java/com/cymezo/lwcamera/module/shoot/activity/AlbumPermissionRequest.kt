/*
 * Asks for write-storage permission, and once it is granted, AlbumResultCallback opens the photo
 * album. Because it implements () -> Unit, it can be passed wherever a plain function is expected.
 */
package com.cymezo.lwcamera.module.shoot.activity

import android.Manifest

import com.permissionx.guolindev.PermissionX

class AlbumPermissionRequest(val activity: NewCameraXActivity) : () -> Unit {
    override fun invoke() {
        requestPermission()
    }

    /**
     * Builds a new PermissionX request and result callback on every call, so it can be repeated,
     * for example from AlbumDialogListener.
     */
    fun requestPermission() {
        PermissionX.init(activity)
            .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onExplainRequestReason(AlbumDeniedListener)
            .onForwardToSettings(AlbumRationaleListener)
            .request(AlbumResultCallback(this))
    }
}
