// Stand-in for Umeng common (com.umeng.commonsdk, analytics set-up): the served SDK fails JVM class
// verification here; there is no analytics server either, so set-up does nothing.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    @JvmStatic
    fun init(context: Context, appKey: String?, channel: String?, deviceType: Int, pushSecret: String?) {}

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {}
}
