/*
 * Runnable whose run method does nothing, so posting it has no effect.
 */
package com.cymezo.lwcamera.module.wedding.activity

internal object EmptyRunnable : Runnable {
    override fun run() {
    }
}
