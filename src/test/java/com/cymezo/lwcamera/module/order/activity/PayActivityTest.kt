/*
 * Tests the payment screen. `open()` starts PayActivity through its own `start()` from a plain
 * host activity, so the intent under test is the one the app builds. It then waits for the coupon
 * line and checks the price, order number, state and coupon text. The server alone decides whether
 * an order counts as paid. WeChat replies are delivered by building WXPayEntryActivity with a
 * PayResp bundle.
 */
package com.cymezo.lwcamera.module.order.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import backend.Backend
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.ChangkuanPhoto.wxapi.WXPayEntryActivity
import com.cymezo.lwcamera.module.home.activity.MessageCardActivity
import com.cymezo.lwcamera.module.home.shownTexts
import com.cymezo.lwcamera.module.home.shownView
import com.cymezo.testsupport.BackendRule
import com.cymezo.testsupport.idleUntil
import com.cymezo.testsupport.toasted
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlinx.android.synthetic.main.activity_pay.*
import kotlinx.android.synthetic.main.dialog_save_success.view.*

@RunWith(RobolectricTestRunner::class)
class PayActivityTest {
    @get:Rule
    val backend = BackendRule()

    private val app: Application = RuntimeEnvironment.getApplication()
    // Set by `open()`, so every test must call it before `texts()` or `tapPay()`.
    private lateinit var activity: PayActivity

    private fun texts() = shownTexts(activity.window.decorView)
    private fun tapPay() = activity.payBtn.performClick()

    private fun open(order: Backend.Order) {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PayActivity.start(host, order.fee, order.order_id, PayActivity.getEleStr())
        activity = Robolectric.buildActivity(PayActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idleUntil(30_000) { texts().any { "可用优惠券" in it } }
        // The tests seed at most one coupon, so the only non-empty text expected is "1 张".
        val coupons = if (order.user.coupons.isEmpty()) "暂无可用优惠券" else "可用优惠券 1 张"
        assertTrue(texts().containsAll(listOf(String.format("¥%.2f", order.fee / 100.0), "订单编号：${order.order_id}", "待支付", coupons)))
    }

    private fun weChatAnswers(errCode: Int) {
        // `toBundle` writes the error code into the extras the way the WeChat SDK delivers a
        // payment reply, and the entry activity reads them when it is created.
        val extras = Bundle().also { PayResp().apply { this.errCode = errCode }.toBundle(it) }
        // Builds the entry activity with the given error code, as if WeChat had replied.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, Intent(app, WXPayEntryActivity::class.java).putExtras(extras)).setup()
    }

    @Test
    fun alipayAnswersUnpaidAndAPaidOrderLeadsToTheMessagePoster() {
        val order = backend.server.addOrder(backend.signIn().key)
        open(order)

        // Alipay reports the order as unpaid until the server marks it paid. Retrying after that
        // shows success and the poster dialog.
        activity.alipayRb.isChecked = true
        tapPay()
        idleUntil { "订单未支付，请重新支付" in texts() }

        backend.server.markPaid(order.order_id)
        shownView(activity.window.decorView, "重新支付")!!.performClick()
        idleUntil { "支付成功" in texts() }
        val poster = (activity.supportFragmentManager.findFragmentByTag("saveSuccessDialog") as DialogFragment).dialog!!.window!!.decorView
        val ok = { shownView(poster, "生成我的留言海报")!!.performClick() }
        ok()
        // An empty message is refused with a toast.
        assertTrue(toasted("请填写留言内容！"))
        poster.contentEt.setText("谢谢摄影师")
        // The counter shows typed characters over 50, so the five characters above give "5/50".
        assertTrue("5/50" in shownTexts(poster))
        backend.server.failNext("card/leave_message", 500, "海报生成失败")
        ok()
        // After the failure, the button is back to its own label so the user can try again. The
        // third tap succeeds and opens MessageCardActivity with an `imgUrl` extra.
        idleUntil { toasted("海报生成失败") && "生成我的留言海报" in shownTexts(poster) }
        ok()
        idleUntil { shadowOf(activity).peekNextStartedActivity()?.getStringExtra("imgUrl") != null }
        assertEquals(MessageCardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun weChatPayNeedsWeChatAndItsAnswerIsCheckedWithTheServer() {
        val order = backend.server.addOrder(backend.signIn().key)
        open(order)
        tapPay()
        // With no package named `com.tencent.mm` installed, the screen refuses to start a WeChat
        // payment.
        idleUntil { toasted("未安装微信") }

        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        Thread.sleep(2_100) // the screen starts at most one payment per 2 s (wall clock)
        tapPay()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        // Feeds the intent the app started into the entry activity, standing in for WeChat's
        // reply.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        idleUntil { "订单未支付，请重新支付" in texts() }

        // a "paid" answer that the server does not confirm leaves the order unpaid
        activity.payStateTv.text = ""
        // The state text was cleared just above, so this wait can only pass on a fresh result, not
        // on the earlier one.
        weChatAnswers(BaseResp.ErrCode.ERR_OK)
        idleUntil { "订单未支付，请重新支付" in texts() }

        backend.server.markPaid(order.order_id)
        weChatAnswers(BaseResp.ErrCode.ERR_OK)
        idleUntil { "支付成功" in texts() }
    }

    @Test
    fun couponsAndOrderStateErrors() {
        val user = backend.signIn()
        // A coupon that expires one day (86400 s) from now, so it counts as usable.
        user.coupons += Backend.Coupon(7, null, "新人立减券", 500, 0, System.currentTimeMillis() / 1000 + 86400, mapOf())
        val order = backend.server.addOrder(user.key)
        open(order)

        // A failing order-state check toasts the server's message. Offline, the same tap toasts
        // the no-network text instead.
        backend.server.failNext("order_state/${order.order_id}", 500, "服务器繁忙")
        tapPay()
        idleUntil { toasted("服务器繁忙") }
        backend.offline()
        tapPay()
        idleUntil { toasted("未检测到网络") }
    }
}
