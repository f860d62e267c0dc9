/*
 * Posted after camera permissions are granted. It creates a CameraManager, stores it on the
 * activity and starts the preview in the preview view; each run replaces the stored manager.
 */
package com.cymezo.lwcamera.module.imagePhoto.activity

import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.camera.CameraManager

class StartPreviewRunnable(private val result: CameraPermissionResult) : Runnable {
    override fun run() {
        with(result) {
            request.activity.apply {
                cameraManager = CameraManager()
                cameraManager!!.startPreview(this, findViewById(R.id.previewView))
            }
        }
    }
}
