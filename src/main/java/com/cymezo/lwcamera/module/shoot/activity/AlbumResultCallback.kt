/*
 * Opens the photo picker once the storage permission result arrives. It passes the owning
 * activity, the Glide image loader and albumRequestCode, so the activity can recognise the
 * returned selection.
 */
package com.cymezo.lwcamera.module.shoot.activity

import com.cymezo.lwcamera.http.albumRequestCode
import com.cymezo.lwcamera.util.GlideImageLoader

import com.huantansheng.easyphotos.EasyPhotos
import com.permissionx.guolindev.callback.RequestCallback

class AlbumResultCallback(private val permissionRequest: AlbumPermissionRequest) : RequestCallback {
    override fun onResult(allGranted: Boolean, grantedPermissions: List<String>, deniedPermissions: List<String>) {
        // Only a full grant opens the album; any denial leaves the screen as it is, with no action
        // here.
        if (allGranted) {
            EasyPhotos.createAlbum(
                permissionRequest.activity, false, GlideImageLoader.getInstance()
            )
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .start(albumRequestCode)
        }
    }
}
