// Stand-in for OpenInstall (com.fm.openinstall, install-attribution service): no service here; init does nothing.
package com.fm.openinstall

import android.content.Context

object OpenInstall {
    @JvmStatic
    fun init(context: Context) {}
}
