package com.cymezo.lwcamera.view

import android.os.SystemClock
import android.view.View

/** Passes on one click per second; faster repeats are dropped. */
abstract class NoMultiClickListener : View.OnClickListener {
    private var lastClickTime = -1000L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < 1000) return
        lastClickTime = now
        onNoMultiClick(v)
    }

    abstract fun onNoMultiClick(v: View)
}
