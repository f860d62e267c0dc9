/*
 * Runnable that creates a new CameraManager, stores it on the activity and starts the preview into
 * its previewView. InitResultCallback posts it to that view.
 */
package com.cymezo.lwcamera.module.shoot.activity

import androidx.camera.view.PreviewView

import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.camera.CameraManager

class CameraPreviewStarter(private val callback: InitResultCallback) : Runnable {
    override fun run() {
        // with() makes the activity the receiver, so cameraManager and findViewById resolve on the
        // activity, and this is the activity handed to startPreview.
        with(callback.request.activity) {
            cameraManager = CameraManager()
            cameraManager!!.startPreview(this, findViewById<PreviewView>(R.id.previewView))
        }
    }
}
