// Stand-in for the WeChat open SDK's command types (see openapi/WXAPIFactory.kt).
package com.tencent.mm.opensdk.constants

object ConstantsAPI {
    const val COMMAND_SENDAUTH = 1
    const val COMMAND_SENDMESSAGE_TO_WX = 2
    const val COMMAND_PAY_BY_WX = 5
}
