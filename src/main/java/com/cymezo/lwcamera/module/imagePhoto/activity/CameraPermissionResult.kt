/*
 * Handles the camera permission outcome. Only when every permission is granted does it queue
 * preview startup on the preview view and notify the activity. Because the startup is posted, the
 * activity is notified before the preview starts.
 */
package com.cymezo.lwcamera.module.imagePhoto.activity

import androidx.camera.view.PreviewView
import com.cymezo.ChangkuanPhoto.R
import com.permissionx.guolindev.callback.RequestCallback

class CameraPermissionResult(val request: CameraPermissionRequest) : RequestCallback {
    override fun onResult(
        allGranted: Boolean,
        grantedList: MutableList<String>,
        deniedList: MutableList<String>
    ) {
        if (allGranted)
        {

            request.activity.findViewById<PreviewView>(R.id.previewView).post(StartPreviewRunnable(this))
            request.activity.onCameraPermissionGranted()
        }
    }
}
