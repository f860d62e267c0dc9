/*
 * Dialog listener that starts the album storage permission request when the user confirms;
 * cancelling does nothing.
 */
package com.cymezo.lwcamera.module.wedding.activity

import com.cymezo.lwcamera.module.common.dialog.CommonDialog

class AlbumDialogCallback internal constructor(internal val album: AlbumPermissionRequest) :
    CommonDialog.CommonDialogListener {
    override fun onConfirm() {
        album.requestPermission()
    }

    override fun onCancel() {
    }
}
