package com.cymezo.lwcamera.module.shoot.activity

import d.h.a.e.a
import d.h.a.f.c_2

/**
 * Storage denials get no handling of their own here.
 */
object AlbumDeniedListener : a {
    override fun a(request: c_2, deniedList: List<String>) {

    }
}
