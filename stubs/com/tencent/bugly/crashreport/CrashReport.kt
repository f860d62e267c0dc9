// Stand-in for Tencent Bugly (crash reporting): the served SDK loads, but its init loads a native
// library, takes over the process's crash handler and uploads to a crash server that can't be had
// here; this one reports nothing.
package com.tencent.bugly.crashreport

import android.content.Context

object CrashReport {
    @JvmStatic
    fun setIsDevelopmentDevice(context: Context, isDevelopmentDevice: Boolean) {}

    @JvmStatic
    fun initCrashReport(context: Context, appId: String, isDebug: Boolean, strategy: UserStrategy) {}

    class UserStrategy(context: Context) {
        var appChannel: String? = null
        var appReportDelay: Long = 0
    }
}
