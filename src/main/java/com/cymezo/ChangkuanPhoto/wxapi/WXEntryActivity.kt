/*
 * Receives WeChat's callback intent, lets the SDK decode it and call back onResp, and turns a
 * sign-in answer into an in-process broadcast before closing at once.
 */
package com.cymezo.ChangkuanPhoto.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** WeChat's answer to a sign-in ("actionLogin" with errCode and code) or a share. */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).handleIntent(intent, this)
        // Finished straight away so the activity shows no screen of its own.
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        // Only sign-in answers are forwarded; share answers also arrive here and are dropped.
        if (resp is SendAuth.Resp) {
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(Intent("actionLogin").putExtra("errCode", resp.errCode).putExtra("code", resp.code))
        }
    }
}
