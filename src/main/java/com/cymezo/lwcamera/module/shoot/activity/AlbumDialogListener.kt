/*
 * Connects a CommonDialog's confirm button to the album storage permission flow, running the same
 * AlbumPermissionRequest again each time confirm is pressed.
 */
package com.cymezo.lwcamera.module.shoot.activity

import com.cymezo.lwcamera.module.common.dialog.CommonDialog

class AlbumDialogListener(private val request: AlbumPermissionRequest) : CommonDialog.CommonDialogListener {
    override fun onConfirm() {
        request.requestPermission()
    }

    override fun onCancel() {

    }
}
