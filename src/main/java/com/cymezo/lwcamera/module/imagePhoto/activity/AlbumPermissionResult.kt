package com.cymezo.lwcamera.module.imagePhoto.activity

import com.cymezo.lwcamera.util.GlideImageLoader
import d.e.a.b
import d.h.a.e.d_2

class AlbumPermissionResult(private val request: AlbumPermissionRequest) : d_2 {
    override fun a(allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String>) {
        // Nothing happens unless every requested permission was granted; a partial grant opens
        // nothing.
        if (allGranted)
        {
            b.h(request.activity, false, GlideImageLoader.getInstance()).C(false).t(false).K(3333)
        }
    }
}
