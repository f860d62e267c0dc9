// Stand-in for Umeng analytics (com.umeng.analytics): no analytics server here; events are only logged.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    @JvmStatic
    fun setCatchUncaughtExceptions(enabled: Boolean) {}

    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        Log.d("MobclickAgent", "event $eventId")
    }
}
