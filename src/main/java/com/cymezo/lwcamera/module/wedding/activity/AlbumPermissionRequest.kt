/*
 * Asks for external storage write access for the wedding camera activity, wiring the album
 * explain-reason, settings and result handlers into one PermissionX request.
 */
package com.cymezo.lwcamera.module.wedding.activity

import android.Manifest
import com.permissionx.guolindev.PermissionX

internal class AlbumPermissionRequest(activity: WeddingCameraXActivity) : () -> Unit {

    internal val activity: WeddingCameraXActivity

    init {
        this.activity = activity
    }

    /**
     * Lets this object be passed wherever a no-argument function is expected; calling it starts
     * the request.
     */
    override fun invoke() {
        requestPermission()
    }

    fun requestPermission() {
        PermissionX.init(activity).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onExplainRequestReason(AlbumPermissionDeniedHandler)
            .onForwardToSettings(AlbumPermissionRationaleHandler)
            .request(AlbumPermissionResultHandler(this))
    }

}
