/*
 * Receives the result of the album storage request and, when PermissionX reports it granted, opens
 * the EasyPhotos picker from the requesting activity, with its puzzle and clean menus turned off.
 */
package com.cymezo.lwcamera.module.wedding.activity

import com.cymezo.lwcamera.http.albumRequestCode
import com.cymezo.lwcamera.util.GlideImageLoader

import com.huantansheng.easyphotos.EasyPhotos
import com.permissionx.guolindev.callback.RequestCallback

internal class AlbumPermissionResultHandler(internal val album: AlbumPermissionRequest) : RequestCallback {
    override fun onResult(granted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        // The picker is started with albumRequestCode, so the chosen photos come back to the
        // activity under that code; on denial nothing happens.
        if (granted) {
            //选图
            EasyPhotos.createAlbum(album.activity, false, GlideImageLoader.getInstance())
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .start(albumRequestCode)
        }
    }
}
