/*
 * Requests storage write permission through PermissionX, either directly or as a function value
 * through invoke. No rationale is shown, permanent denials get a settings dialog, and
 * AlbumPermissionResult handles the outcome.
 */
package com.cymezo.lwcamera.module.imagePhoto.activity

import com.permissionx.guolindev.PermissionX

class AlbumPermissionRequest(val activity: NewImageCameraXActivity) : () -> Unit {
    override fun invoke() {
        requestPermission()
    }

    fun requestPermission() {
        PermissionX.init(activity)
            .permissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onExplainRequestReason(IgnoreDeniedAlbumPermissions)
            .onForwardToSettings(ShowAlbumRationale)
            .request(AlbumPermissionResult( this))
    }
}
