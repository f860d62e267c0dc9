package com.cymezo.lwcamera.module.imagePhoto.activity

import d.h.a.e.a
import d.h.a.f.c_2

/**
 * The denied list is left unhandled, so no message comes from here.
 */
object IgnoreDeniedAlbumPermissions : a {
    override fun a(executor: c_2, deniedList: MutableList<String>) {
    }
}
