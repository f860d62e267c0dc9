/*
 * Runnable that does nothing, for places where a no-op callback is required.
 */
package com.cymezo.lwcamera.module.imagePhoto.activity

object EmptyRunnable: Runnable {
    override fun run() {
    }
}
