/*
 * Feeds WeChat SDK responses to the app's two callback activities through intent extras. It checks
 * that each activity finishes at once, and that only the sign-in and payment answers are
 * rebroadcast locally, carrying their result fields.
 */
package com.cymezo.ChangkuanPhoto.wxapi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {
    private val received = mutableListOf<Intent>()

    /**
     * The receiver is registered in the constructor, before any answer is delivered, and collects
     * both actions into received.
     */
    init {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received += intent }
        }
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
            .registerReceiver(receiver, IntentFilter().apply { addAction("actionLogin"); addAction("wechat_payment_action") })
    }

    private fun answer(activity: Class<out android.app.Activity>, resp: BaseResp) {
        // toBundle writes the response fields as the SDK would hand them over. setup runs the
        // activity to resumed before the finishing check.
        val extras = Bundle().also { resp.toBundle(it) }
        val controller = Robolectric.buildActivity(activity, Intent().putExtras(extras)).setup()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun signInAndPayAnswersBecomeTheLocalBroadcasts() {
        answer(WXEntryActivity::class.java, SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-code" })
        // A share answer must add no broadcast, because the assertion below expects exactly two
        // actions.
        answer(WXEntryActivity::class.java, SendMessageToWX.Resp())
        answer(WXPayEntryActivity::class.java, PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })

        assertEquals(listOf("actionLogin", "wechat_payment_action"), received.map { it.action })
        assertEquals(BaseResp.ErrCode.ERR_OK, received[0].getIntExtra("errCode", -1))
        assertEquals("wx-code", received[0].getStringExtra("code"))
        // The payment broadcast carries its error code under the key code, not errCode.
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, received[1].getIntExtra("code", 0))
    }
}
