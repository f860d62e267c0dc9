// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the served SDK fails JVM class
// verification here, and WeChat can't be reached anyway. Without WeChat (package com.tencent.mm)
// installed, registerApp and sendReq answer false, as the SDK does; with it, WeChat is taken to answer
// every request as cancelled by the user (no sign-in, no payment): the answer goes to the app's
// <package>.wxapi.WXEntryActivity (WXPayEntryActivity for pay) as Intent extras, which handleIntent reads.
package com.tencent.mm.opensdk.openapi

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp

interface IWXAPIEventHandler {
    fun onReq(req: BaseReq)
    fun onResp(resp: BaseResp)
}

interface IWXAPI {
    fun registerApp(appId: String): Boolean
    fun sendReq(req: BaseReq): Boolean
    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler): Boolean
}

object WXAPIFactory {
    @JvmStatic
    @JvmOverloads
    fun createWXAPI(context: Context?, appId: String, checkSignature: Boolean = false): IWXAPI =
        WeChatApi(requireNotNull(context).applicationContext)
}

private class WeChatApi(private val context: Context) : IWXAPI {
    private fun weChatInstalled() = try {
        context.packageManager.getPackageInfo("com.tencent.mm", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    override fun registerApp(appId: String) = weChatInstalled()

    override fun sendReq(req: BaseReq): Boolean {
        if (!weChatInstalled()) return false
        val resp = when (req) {
            is SendAuth.Req -> SendAuth.Resp()
            is PayReq -> PayResp()
            else -> SendMessageToWX.Resp()
        }
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL
        val extras = Bundle().also { resp.toBundle(it) }
        val entry = if (req is PayReq) "WXPayEntryActivity" else "WXEntryActivity"
        context.startActivity(Intent().setClassName(context, "${context.packageName}.wxapi.$entry")
            .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }

    override fun handleIntent(intent: Intent, handler: IWXAPIEventHandler): Boolean {
        val extras = intent.extras ?: return false
        val resp = when (extras.getInt(BaseResp.KEY_TYPE)) {
            ConstantsAPI.COMMAND_SENDAUTH -> SendAuth.Resp()
            ConstantsAPI.COMMAND_PAY_BY_WX -> PayResp()
            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> SendMessageToWX.Resp()
            else -> return false
        }
        resp.fromBundle(extras)
        handler.onResp(resp)
        return true
    }
}
