// Stand-in for the WeChat open SDK's pay request and answer (billing; see openapi/WXAPIFactory.kt).
package com.tencent.mm.opensdk.modelpay

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp

class PayReq : BaseReq() {
    var appId: String? = null
    var partnerId: String? = null
    var prepayId: String? = null
    var nonceStr: String? = null
    var timeStamp: String? = null
    var packageValue: String? = null
    var sign: String? = null
    override val type get() = ConstantsAPI.COMMAND_PAY_BY_WX
}

class PayResp : BaseResp() {
    override val type get() = ConstantsAPI.COMMAND_PAY_BY_WX
}
