/*
 * Connects a CommonDialog's confirm button to the camera and storage permission flow, running the
 * same InitPermissionRequest again each time confirm is pressed.
 */
package com.cymezo.lwcamera.module.shoot.activity

import com.cymezo.lwcamera.module.common.dialog.CommonDialog

class InitDialogListener(private val request: InitPermissionRequest) : CommonDialog.CommonDialogListener {
    override fun onConfirm() {
        request.requestPermission()
    }

    override fun onCancel() {

    }
}
