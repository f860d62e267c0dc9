/*
 * Drives the coupon list screen through Robolectric against the fake backend held by the rule,
 * reaching it either from the My tab of MainActivity or directly with an intent built by
 * coupons(). The first test checks the listed coupons and both uses of the use button: starting
 * the camera, or sending a selection event back for payment. The second checks the empty state, a
 * refresh after coupon JSON is stored under "promoCodeJson", and the history screen that greys out
 * expired coupons.
 */
package com.cymezo.lwcamera.module.home.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.TimeUtils
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.model.bean.apiV2.Coupon
import com.cymezo.lwcamera.model.bean.apiV2.PromoCodeListResponBean
import com.cymezo.lwcamera.model.eventbus.CouponSelectMessageEvent
import com.cymezo.lwcamera.module.home.shownTexts
import com.cymezo.lwcamera.module.home.shownView
import com.cymezo.lwcamera.module.shoot.activity.NewCameraXActivity
import com.cymezo.testsupport.BackendRule
import com.cymezo.testsupport.idleUntil
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CouponActivityTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * Null until onCouponSelected runs, so the `!!` reads below fail the test if no selection
     * event arrived.
     */
    private var selected: CouponSelectMessageEvent? = null

    /**
     * Only called while this test instance is registered on the default EventBus; under EventBus's
     * default POSTING mode it runs on the thread that posts.
     */
    @Subscribe
    fun onCouponSelected(event: CouponSelectMessageEvent) {
        selected = event
    }

    /**
     * Maps each RecyclerView child that is currently attached to its use button, so index 0 is the
     * first row on screen.
     */
    private fun useButtons(activity: CouponActivity) = activity.findViewById<RecyclerView>(R.id.recyclerView).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.goUseTv) }
    }

    /**
     * Starts the screen straight from an intent carrying the "type" and "price" extras, with no
     * MainActivity in between.
     */
    private fun coupons(type: String, price: Int = 0) = Robolectric.buildActivity(CouponActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CouponActivity::class.java).putExtra("type", type).putExtra("price", price)).setup().get()

    @Test
    fun listsTheCouponsFromHomeAndUsesOneToShootOrToPay() {
        backend.signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for the coupon JSON to be cached before opening My, so the coupon list has data to
        // show.
        idleUntil { SPStaticUtils.getString("promoCodeJson").isNotEmpty() }
        main.findViewById<TabLayout>(R.id.mainTabLayout).getTabAt(2)!!.select()
        idleUntil { main.findViewById<View>(R.id.couponLayout).isShown }
        main.findViewById<View>(R.id.couponLayout).performClick()
        val started = shadowOf(main).nextStartedActivity
        val activity = Robolectric.buildActivity(CouponActivity::class.java, started).setup().get()
        idleUntil { true }
        // The expected validity date is 30 days ahead; the L suffix keeps 30 * 86400_000 =
        // 2,592,000,000 ms in Long, since it is larger than Int.MAX_VALUE (2,147,483,647).
        val day = TimeUtils.millis2String(System.currentTimeMillis() + 30 * 86400_000L, "yyyy-MM-dd")
        assertTrue(shownTexts(activity.window.decorView).containsAll(
            listOf("3", "新人立减券", "全场通用", "5", "满减券", "满10元可用", "有效期至：$day", "去使用", "历史优惠卷 >")))
        // In the list opened from My, using a coupon starts the camera screen and finishes the
        // list.
        useButtons(activity)[0].performClick()
        assertEquals(NewCameraXActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)

        // Unregistering in finally keeps this instance off the shared default bus even when an
        // assertion fails.
        EventBus.getDefault().register(this)
        try {
            val pay = coupons(CouponActivity.payType, 990)
            // In pay mode, the second row's button posts the selection with code "gpPay" and that
            // row's coupon, then finishes.
            useButtons(pay)[1].performClick()
            assertEquals("gpPay", selected!!.code)
            assertEquals("满减券", selected!!.coupon!!.coupon_name)
            assertTrue(pay.isFinishing)
        } finally {
            EventBus.getDefault().unregister(this)
        }
    }

    @Test
    fun emptyListRefreshesAndHistoryGreysTheExpiredCoupons() {
        val activity = coupons(CouponActivity.showType)
        val screen = { shownTexts(activity.window.decorView) }
        // No coupon JSON is stored yet, so the list opens in its empty state.
        assertTrue(screen().containsAll(listOf("暂无优惠卷", "刷新一下")))

        // Coupons are built with an amount of 800 and an expiry in epoch seconds, which is why now
        // is divided by 1000.
        fun coupon(name: String, expired: Long) = Coupon().apply { coupon_name = name; coupon_amount = 800; expired_time = expired }
        val now = System.currentTimeMillis() / 1000
        // Stores a code-200 response holding one coupon that expires in a day and one that expired
        // a day ago; the refresh below then shows only the valid one.
        SPStaticUtils.put("promoCodeJson", GsonUtils.toJson(PromoCodeListResponBean().apply {
            code = 200; result = mutableListOf(coupon("有效券", now + 86400), coupon("过期券", now - 86400))
        }))
        shownView(activity.window.decorView, "刷新一下")!!.performClick()
        idleUntil { true }
        assertTrue("有效券" in screen())
        assertFalse("暂无优惠卷" in screen())

        activity.findViewById<View>(R.id.historyLayout).performClick()
        val history = Robolectric.buildActivity(CouponHistoryActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idleUntil { true }
        val texts = shownTexts(history.window.decorView)
        // The expired coupon's amount of 800 shows as "8"; the text list is the failure message so
        // a miss shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("历史优惠卷", "过期券", "8", "不可用")))
        assertFalse("有效券" in texts)
        val button = history.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).findViewById<TextView>(R.id.goUseTv)
        // The expired row's use button is disabled.
        assertFalse(button.isEnabled)
    }
}
