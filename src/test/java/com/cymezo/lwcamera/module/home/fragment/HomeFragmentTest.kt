/*
 * Exercises the Home tab's fragment (tag "tab0") inside MainActivity against the fake backend. It
 * checks the banner, hot specs and spec groups, their caching in AppCache, and a toast for each
 * failed load. It also covers the receive-coupon dialog, which shows once promo coupons load: a
 * user who is not a bound login gets a login prompt, while a bound user receives the coupon once.
 * After that, AppConfig's received flag keeps the dialog from showing, and the server's answer
 * covers a repeat grant.
 */
package com.cymezo.lwcamera.module.home.fragment

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SPStaticUtils
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.config.AppConfig
import com.cymezo.lwcamera.module.home.activity.LoginActivity
import com.cymezo.lwcamera.module.home.activity.MainActivity
import com.cymezo.lwcamera.module.home.shownTexts
import com.cymezo.lwcamera.module.home.shownView
import com.cymezo.lwcamera.module.home.view.NormalBanner
import com.cymezo.lwcamera.util.AppCache
import com.cymezo.testsupport.BackendRule
import com.cymezo.testsupport.idleUntil
import com.cymezo.testsupport.toasted
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    @get:Rule
    val backend = BackendRule()

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun home(activity: MainActivity) = activity.supportFragmentManager.findFragmentByTag("tab0") as HomeFragment

    /**
     * A nullable cast, so it returns null while the dialog fragment is absent; several waits rely
     * on that.
     */
    private fun couponDialog(activity: MainActivity) =
        home(activity).childFragmentManager.findFragmentByTag("receiveCouponDialog") as DialogFragment?

    @Test
    fun showsBannerHotSpecsAndSpecGroupsAndCachesThem() {
        backend.signIn()
        val activity = start()
        val screen = { shownTexts(activity.window.decorView) }
        idleUntil { "考试报名" in screen() && "身份证" in screen() }
        assertTrue(screen().containsAll(listOf("一寸", "295\tx\t413px", "二寸", "常用尺寸", "证件办理")))
        // Two spec rows carry the printable label.
        assertEquals(2, screen().count { it == "可冲印" })
        idleUntil { activity.findViewById<NormalBanner>(R.id.homeBanner)?.headerCount == 2 }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.banner_outer).visibility)
        // Loaded hot specs and spec groups are cached in AppCache, with the groups in server
        // order.
        assertEquals(3, AppCache.getHotSpecs()!!.result!!.size)
        assertEquals(listOf("常用尺寸", "证件办理", "考试报名"), AppCache.getSpecsGroup()!!.result!!.map { it.group_name })

        // homeMineTv switches the bar to the My tab (index 2).
        activity.findViewById<View>(R.id.homeMineTv).performClick()
        idleUntil { activity.findViewById<TabLayout>(R.id.mainTabLayout).selectedTabPosition == 2 && "电子照订单" in screen() }
    }

    @Test
    fun reportsEachLoadError() {
        backend.signIn()
        // Both home loads fail, each with its own status and message, and each message has to come
        // up as a toast.
        backend.server.failNext("home_specs", 500, "热门规格维护中")
        backend.server.failNext("specs_group", 502, "规格分组维护中")
        start()
        idleUntil { toasted("热门规格维护中") && toasted("规格分组维护中") }
        // A failed hot-specs load leaves nothing cached.
        assertNull(AppCache.getHotSpecs())

        // Clears the recorded toasts, so only toasts from the second start count.
        ShadowToast.reset()
        backend.offline()
        start()
        idleUntil { toasted("未检测到网络") }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun promoCouponsOpenTheReceiveDialogAndATouristIsAskedToLogIn() {
        backend.signIn()
        val activity = start()
        idleUntil { couponDialog(activity)?.dialog?.isShowing == true }
        val dialog = couponDialog(activity)!!.dialog!!.window!!.decorView
        assertTrue(shownTexts(dialog).containsAll(listOf("3", "新人立减券", "全场通用", "5", "满减券", "满10元可用")))
        // Each coupon's name stands whole in the dialog, on one line.
        for (name in listOf("新人立减券", "满减券")) {
            val view = shownView(dialog, name) as TextView
            val seen = Rect()
            // getGlobalVisibleRect returns false when the view is fully clipped; a visible rect of
            // the view's full size means no part is cut off.
            assertTrue(name, view.getGlobalVisibleRect(seen) && seen.width() == view.width && seen.height() == view.height && view.lineCount == 1)
        }
        assertTrue(SPStaticUtils.getString("promoCodeJson").contains("新人立减券"))

        dialog.findViewById<View>(R.id.receiveBtn).performClick()
        // signIn() without bound = true leaves the user unbound, so receiving opens the login
        // prompt instead of granting.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("loginDialog") != null }
        val prompt = (activity.supportFragmentManager.findFragmentByTag("loginDialog") as DialogFragment).dialog!!.window!!.decorView
        assertTrue("您还未登录，请登录后再领取优惠卷。" in shownTexts(prompt))
        shownView(prompt, "确定")!!.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Declining into login grants nothing, so the received flag stays false.
        assertFalse(AppConfig.hasReceivedCoupon())
    }

    @Test
    fun aLoggedInUserReceivesTheCouponOnceThenHearsItWasReceived() {
        backend.signIn(bound = true)
        var activity = start()
        idleUntil { couponDialog(activity)?.dialog?.isShowing == true }
        // A profile reply without result counts as not bound: the login prompt opens.
        backend.server.failNext("OAuth2/info", 200, "")
        couponDialog(activity)!!.dialog!!.findViewById<View>(R.id.receiveBtn).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("loginDialog") != null }
        // The second click gets a normal profile reply and the grant goes through.
        couponDialog(activity)!!.dialog!!.findViewById<View>(R.id.receiveBtn).performClick()
        idleUntil { toasted("领取成功！") && couponDialog(activity) == null }
        assertTrue(AppConfig.hasReceivedCoupon())

        activity = start()
        idleUntil { SPStaticUtils.getString("promoCodeJson").isNotEmpty() && "一寸" in shownTexts(activity.window.decorView) }
        // Once the flag is set, a new start shows no dialog even after the promo coupons are
        // cached.
        assertNull(couponDialog(activity))

        // Clearing only the local flag brings the dialog back, while the server still holds the
        // earlier grant.
        AppConfig.setReceivedCoupon(false)
        activity = start()
        idleUntil { couponDialog(activity)?.dialog?.isShowing == true }
        backend.server.failNext("coupons/activity/open_screen_android/grant", 500, "活动已结束")
        // A failed grant toasts the server's message and leaves the dialog open.
        couponDialog(activity)!!.dialog!!.findViewById<TextView>(R.id.receiveBtn).performClick()
        idleUntil { toasted("活动已结束") }
        couponDialog(activity)!!.dialog!!.findViewById<TextView>(R.id.receiveBtn).performClick()
        // Retrying, the server reports the coupon as already received, and the dialog closes.
        idleUntil { toasted("您已领取过此优惠卷") && couponDialog(activity) == null }
    }
}
