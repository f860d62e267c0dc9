/*
 * Handles the album permission outcome. The EasyPhotos album picker opens on the request's
 * activity only when every permission is granted; any denial does nothing.
 */
package com.cymezo.lwcamera.module.imagePhoto.activity

import com.cymezo.lwcamera.http.albumRequestCode
import com.cymezo.lwcamera.util.GlideImageLoader
import com.huantansheng.easyphotos.EasyPhotos
import com.permissionx.guolindev.callback.RequestCallback

class AlbumPermissionResult(private val request: AlbumPermissionRequest) : RequestCallback {
    override fun onResult(allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String>) {
        if (allGranted)
        {
            // albumRequestCode tags the picker's result so the activity can recognize it; the
            // puzzle and clean menus are hidden.
            EasyPhotos.createAlbum(request.activity, false, GlideImageLoader.getInstance()).setPuzzleMenu(false).setCleanMenu(false).start(albumRequestCode)
        }
    }
}
