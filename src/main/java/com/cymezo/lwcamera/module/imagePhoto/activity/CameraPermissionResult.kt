package com.cymezo.lwcamera.module.imagePhoto.activity

import androidx.camera.view.PreviewView
import com.cymezo.lwcamera.AppIds
import d.h.a.e.d_2

class CameraPermissionResult(val request: CameraPermissionRequest) : d_2 {
    override fun a(
        allGranted: Boolean,
        grantedList: MutableList<String>,
        deniedList: MutableList<String>
    ) {
        // A partial grant does nothing: no preview and no callback.
        if (allGranted)
        {

            // Binding is posted through the preview view, so it runs later on the UI thread.
            request.activity.findViewById<PreviewView>(AppIds.Id.previewView).post(StartPreviewRunnable(this))
            request.activity.onCameraPermissionGranted()
        }
    }
}
