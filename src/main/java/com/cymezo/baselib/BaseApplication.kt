/*
 * Keeps the application context reachable statically through a weak reference set at startup.
 */
package com.cymezo.baselib

import android.app.Application
import android.content.Context
import java.lang.ref.WeakReference

open class BaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        appContext = WeakReference(applicationContext)
    }

    companion object {
        /**
         * Reading this before onCreate runs throws UninitializedPropertyAccessException.
         */
        lateinit var appContext: WeakReference<Context>
    }

}
