package com.cymezo.lwcamera.module.shoot.activity

import com.cymezo.lwcamera.util.GlideImageLoader

import d.e.a.b
import d.h.a.e.d_2

class AlbumResultCallback(private val permissionRequest: AlbumPermissionRequest) : d_2 {
    override fun a(allGranted: Boolean, grantedPermissions: List<String>, deniedPermissions: List<String>) {
        // Nothing happens unless every requested permission was granted; a partial grant is
        // ignored.
        if (allGranted) {
            b.h(
                permissionRequest.activity, false, GlideImageLoader.getInstance()
            )
                .C(false)
                .t(false)
                .K(3333)
        }
    }
}
