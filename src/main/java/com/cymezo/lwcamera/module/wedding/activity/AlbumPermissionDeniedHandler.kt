package com.cymezo.lwcamera.module.wedding.activity

import d.h.a.e.a
import d.h.a.f.c_2

internal object AlbumPermissionDeniedHandler : a {

    /**
     * Empty body, so this callback produces no dialog or other reaction.
     */
    override fun a(scope: c_2, permissions: List<String>) {
    }
}
