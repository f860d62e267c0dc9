package com.cymezo.lwcamera.module.shoot.activity

import d.h.a.e.a
import d.h.a.f.c_2

/**
 * Camera or storage denials get no handling of their own here.
 */
object InitDeniedListener : a {
    override fun a(request: c_2, deniedList: List<String>) {

    }
}
