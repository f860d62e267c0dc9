/*
 * Dialog listener whose confirm starts the album permission request; cancel does nothing.
 */
package com.cymezo.lwcamera.module.imagePhoto.activity

import com.cymezo.lwcamera.module.common.dialog.CommonDialog

class AlbumDialogCallback(private val request: AlbumPermissionRequest) : CommonDialog.CommonDialogListener {
    override fun onConfirm() {
        request.requestPermission()
    }

    override fun onCancel() {
    }
}
