/*
 * Receives WeChat's payment callback intent, has the SDK dispatch it to onResp, and relays the pay
 * result as an in-process broadcast before closing.
 */
package com.cymezo.ChangkuanPhoto.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** WeChat's pay result as "wechat_payment_action" with "code" (0 paid, -2 cancelled, else failed). */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        // Other response types, such as sign-in or share answers, are ignored here.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The SDK's errCode goes out unchanged as "code"; LocalBroadcastManager delivers it
            // only to receivers inside this app.
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("wechat_payment_action").putExtra("code", resp.errCode))
        }
    }
}
