// Stand-in for the WeChat open SDK's request and response bases (see openapi/WXAPIFactory.kt). A
// response travels to the app's wxapi activities as Intent extras (toBundle / fromBundle).
package com.tencent.mm.opensdk.modelbase

import android.os.Bundle

abstract class BaseReq {
    var transaction: String? = null
    abstract val type: Int
}

abstract class BaseResp {
    var errCode = 0
    abstract val type: Int

    open fun toBundle(bundle: Bundle) {
        bundle.putInt(KEY_TYPE, type)
        bundle.putInt("wx_err_code", errCode)
    }

    open fun fromBundle(bundle: Bundle) {
        errCode = bundle.getInt("wx_err_code")
    }

    object ErrCode {
        const val ERR_OK = 0
        const val ERR_USER_CANCEL = -2
        const val ERR_AUTH_DENIED = -4
    }

    companion object {
        const val KEY_TYPE = "wx_command_type"
    }
}
