/*
 * Runs the activity's post-permission setup only when both camera and storage are granted, and
 * starts the camera preview.
 */
package com.cymezo.lwcamera.module.shoot.activity

import androidx.camera.view.PreviewView

import com.cymezo.ChangkuanPhoto.R

import com.permissionx.guolindev.callback.RequestCallback

/**
 * request is public because CameraPreviewStarter reaches the activity through it.
 */
class InitResultCallback(val request: InitPermissionRequest) : RequestCallback {
    override fun onResult(allGranted: Boolean, grantedPermissions: List<String>, deniedPermissions: List<String>) {
        if (allGranted) {
            val previewView = request.activity.findViewById<PreviewView>(R.id.previewView)
            // post queues the preview start on the view's message queue, so onPermissionGranted
            // and initAfterPermission below run first and the camera starts after them.
            previewView.post(
                CameraPreviewStarter(this)
            )
            request.activity.onPermissionGranted()
            request.activity.initAfterPermission()
        }
    }
}
