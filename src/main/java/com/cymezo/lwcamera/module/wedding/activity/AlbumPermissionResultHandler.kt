package com.cymezo.lwcamera.module.wedding.activity

import com.cymezo.lwcamera.util.GlideImageLoader

import d.e.a.b
import d.h.a.e.d_2

internal class AlbumPermissionResultHandler(internal val album: AlbumPermissionRequest) : d_2 {
    override fun a(granted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        // When granted is false nothing happens, so refusal leaves the screen unchanged.
        if (granted) {
            //选图
            b.h(album.activity, false, GlideImageLoader.getInstance())
                .C(false)
                .t(false)
                .K(3333)
        }
    }
}
