/*
 * Dialog listener whose confirm starts the camera permission request; cancel does nothing.
 */
package com.cymezo.lwcamera.module.imagePhoto.activity

import com.cymezo.lwcamera.module.common.dialog.CommonDialog

class CameraDialogCallback(private val request: CameraPermissionRequest) : CommonDialog.CommonDialogListener {
    override fun onConfirm() {
        request.requestPermission()
    }

    override fun onCancel() {
    }
}
