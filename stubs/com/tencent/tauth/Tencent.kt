// Stand-in for the QQ open SDK (com.tencent.tauth, QQ sign-in): QQ can't be reached from here, so
// login() ends as a sign-in the user cancelled.
package com.tencent.tauth

import android.app.Activity
import android.content.Context

class Tencent private constructor(val appId: String) {
    var openId: String? = null

    fun setAccessToken(token: String?, expiresIn: String?) {}

    fun login(activity: Activity, scope: String, listener: IUiListener): Int {
        listener.onCancel()
        return 0
    }

    companion object {
        @JvmStatic
        fun createInstance(appId: String, context: Context): Tencent? = Tencent(appId)
    }
}

interface IUiListener {
    fun onComplete(response: Any?)
    fun onError(error: UiError?)
    fun onCancel()
    fun onWarning(code: Int)
}

class UiError
