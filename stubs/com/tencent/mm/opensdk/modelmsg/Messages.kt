// Stand-in for the WeChat open SDK's sign-in and share messages (see openapi/WXAPIFactory.kt).
package com.tencent.mm.opensdk.modelmsg

import android.graphics.Bitmap
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp

class SendAuth private constructor() {
    class Req : BaseReq() {
        var scope: String? = null
        var state: String? = null
        override val type get() = ConstantsAPI.COMMAND_SENDAUTH
    }

    class Resp : BaseResp() {
        /**
         * Only the code is carried, unlike the WeChat SDK's SendAuth.Resp, which also returns the
         * state that was sent with the request.
         */
        var code: String? = null
        override val type get() = ConstantsAPI.COMMAND_SENDAUTH

        override fun toBundle(bundle: Bundle) {
            super.toBundle(bundle)
            bundle.putString("wx_auth_code", code)
        }

        override fun fromBundle(bundle: Bundle) {
            super.fromBundle(bundle)
            code = bundle.getString("wx_auth_code")
        }
    }
}

class SendMessageToWX private constructor() {
    class Req : BaseReq() {
        var message: WXMediaMessage? = null
        var scene = WXSceneSession
        override val type get() = ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX

        companion object {
            const val WXSceneSession = 0
            const val WXSceneTimeline = 1
        }
    }

    class Resp : BaseResp() {
        override val type get() = ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX
    }
}

class WXMediaMessage(var mediaObject: IMediaObject? = null) {
    var description: String? = null
    var thumbData: ByteArray? = null

    interface IMediaObject
}

class WXImageObject(val bitmap: Bitmap?) : WXMediaMessage.IMediaObject

class WXTextObject(val text: String?) : WXMediaMessage.IMediaObject
