/*
 * Sends this app's share text from resources to WeChat as a plain text message, either to a single
 * chat or to Moments, depending on the scene passed in.
 */
package com.cymezo.lwcamera.util

import android.app.Activity
import android.widget.Toast
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.CKApplication
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject

/** Recommends the app to a WeChat chat or to Moments. */
object ShareUtils {
    fun shareToWeChat(activity: Activity) = share(activity, SendMessageToWX.Req.WXSceneSession)
    fun shareToMoments(activity: Activity) = share(activity, SendMessageToWX.Req.WXSceneTimeline)

    private fun share(activity: Activity, scene: Int) {
        // Type 1 selects the WeChat package check. Without that app, only a toast is shown and no
        // request is built.
        if (!PackageUtils.isAppInstalled(activity, 1)) {
            Toast.makeText(activity, "请先安装微信！", Toast.LENGTH_SHORT).show()
            return
        }
        val text = activity.getString(R.string.core_share_text)
        val req = SendMessageToWX.Req()
        req.transaction = "text"
        // The same text fills both the text object and the message description.
        req.message = WXMediaMessage(WXTextObject(text)).apply { description = text }
        req.scene = scene
        CKApplication.getWeChatApi().sendReq(req)
    }
}
