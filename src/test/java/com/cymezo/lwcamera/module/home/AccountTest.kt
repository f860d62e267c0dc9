/*
 * Drives the account screens, the My tab of MainActivity, LoginActivity and SettingActivity,
 * against BackendRule's server using shared helpers such as openTab, open, idle, idleUntil,
 * toasted and popupShown. Each test signs a user in, arranges failures with failNext or offline,
 * taps through the UI and checks toasts, started activities, and the key and flags kept in
 * SPStaticUtils and AppConfig. Login screens from openLogin are collected in opened and destroyed
 * after every test. WeChat replies are simulated by creating WXEntryActivity with a SendAuth.Resp
 * written into its extras.
 */
package com.cymezo.lwcamera.module.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import backend.Backend
import com.blankj.utilcode.util.SPStaticUtils
import com.cymezo.ChangkuanPhoto.wxapi.WXEntryActivity
import com.cymezo.lwcamera.config.AppConfig
import com.cymezo.lwcamera.module.common.activity.WebPageActivity
import com.cymezo.lwcamera.module.common.dialog.CommonDialog
import com.cymezo.lwcamera.module.home.activity.*
import com.cymezo.lwcamera.util.CouponManager
import com.cymezo.testsupport.*
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.android.synthetic.main.dialog_common.*
import kotlinx.android.synthetic.main.fragment_my.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

/** Account jobs: My tab, logout, login, agreement pages, settings. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @get:Rule
    val backend = BackendRule()

    /** Checks the message of the CommonDialog shown under [tag] and taps its confirm button. */
    private fun FragmentActivity.confirm(tag: String, message: String) {
        // idle lets the dialog's pending fragment transaction run so findFragmentByTag can find
        // it; the cast throws if the tag names no fragment or another type.
        idle()
        val dialog = supportFragmentManager.findFragmentByTag(tag) as CommonDialog
        assertEquals(message, dialog.commonMessageTv.text)
        dialog.commonConfirmBtn.performClick()
    }

    @Test
    fun myTabProfileCountsAndRows() {
        // The user gets one card, which the tab must show as 1, and its id is stored under
        // "userId".
        val user = backend.signIn().apply { cards += "card1"; SPStaticUtils.put("userId", id) }
        val activity = openTab(0)
        // Tab 0 loads the coupons first; the My tab's coupon count is then compared with the size
        // of CouponManager's list.
        idleUntil { CouponManager.getCoupons(0) != null }
        activity.mainTabLayout.getTabAt(2)!!.select()
        idleUntil { activity.userNameTv.text == user.nickname }
        assertEquals("1", activity.messageCardNumTv.text)
        assertEquals("${CouponManager.getCoupons(0)!!.size}", activity.couponNumTv.text)
        assertEquals(View.VISIBLE, activity.loginLayout.visibility)
        assertEquals(View.GONE, activity.logoutLayout.visibility)
        // Each row is paired with the simple class name of the screen it must start, and the print
        // row comes last on purpose.
        val rows = listOf(activity.couponLayout to "CouponActivity", activity.messageCardLayout to "MessageCardActivity",
            activity.eleOrderLayout to "OrderListActivity", activity.invoiceLayout to "InvoiceMainActivity",
            activity.customerLayout to "CustomerActivity", activity.myPhotoStudioLayout to "PhaseHallActivity",
            activity.aboutLayout to "SettingActivity", activity.loginLayout to "LoginActivity", activity.printOrderLayout to "H5PrintWebPageActivity")
        for ((row, screen) in rows) {
            // peekNextStartedActivity reads the most recent start without removing it, so each
            // check sees the start this click made; the print row's intent is therefore still the
            // one nextStartedActivity returns below.
            row.performClick()
            assertTrue(screen, shadowOf(activity).peekNextStartedActivity().component!!.className.endsWith(".$screen"))
        }
        val print = shadowOf(activity).nextStartedActivity
        val url = Uri.parse(print.getStringExtra("url"))
        assertEquals(listOf(" app/exampleApp", "Bearer ${user.key}:${user.id}", "alipay"),
            listOf(print.getStringExtra("UserAgent"), url.getQueryParameter("token"), url.getQueryParameter("payment")))
        activity.goScoreLayout.performClick()
        // No app market is installed under Robolectric, so the rate row ends in this toast.
        assertTrue(toasted("未找到应用市场"))
        // Analytics calls are checked through logcat lines "event <name>" under the MobclickAgent
        // tag; "Login" comes from the login row clicked in the loop.
        val events = ShadowLog.getLogsForTag("MobclickAgent").map { it.msg }
        assertTrue(listOf("MyCoupon", "MyCard", "MyEleOrder", "MyPrintOrder", "MyCustomer", "MyPhotoShoot", "MyAbout", "MyGoScore", "Login")
            .all { "event $it" in events })
    }

    @Test
    fun logoutKeepsTheOldKeyOnFailureElseGetsAFreshTouristKey() {
        // A bound account and the stored isBindAccount flag are what later make the tab show the
        // logout row.
        val user = backend.signIn(bound = true)
        SPStaticUtils.put("isBindAccount", true)
        backend.server.failNext("OAuth2/info", 200, "")
        val activity = openTab(2)
        // A profile reply without result shows the login row, as for a tourist.
        idleUntil { activity.loginLayout.visibility == View.VISIBLE && activity.logoutLayout.visibility == View.GONE }
        // Leaving and re-entering the tab reloads the profile, now answered normally, so the
        // logout row appears.
        activity.mainTabLayout.getTabAt(0)!!.select()
        activity.mainTabLayout.getTabAt(2)!!.select()
        idleUntil { activity.logoutLayout.visibility == View.VISIBLE }
        // The first logout fails while fetching a new tourist key, and the old key must stay both
        // stored and in AppConfig.
        backend.server.failNext("user_key", 500, "服务器繁忙")
        activity.logoutLayout.performClick()
        activity.confirm("logoutDialog", "是否退出当前账号？")
        idleUntil { toasted("服务器繁忙") }
        assertEquals(user.key, SPStaticUtils.getString("userKey"))
        assertEquals(user.key, AppConfig.userKey)
        activity.logoutLayout.performClick()
        activity.confirm("logoutDialog", "是否退出当前账号？")
        // The second logout succeeds; touristReplaces waits for the new tourist key and its
        // profile.
        touristReplaces(user)
        // The tab then shows the new tourist's nickname and swaps back to the login row.
        idleUntil { activity.userNameTv.text == backend.server.users[AppConfig.userKey]!!.nickname }
        assertEquals(View.VISIBLE, activity.loginLayout.visibility)
        assertEquals(View.GONE, activity.logoutLayout.visibility)
    }

    /**
     * Every login screen opened by openLogin, so closeScreens can destroy them after each test.
     */
    private val opened = mutableListOf<ActivityController<LoginActivity>>()

    /**
     * Opens the My tab, clicks its login row, records the controller for teardown and returns the
     * activity.
     */
    private fun openLogin() = openTab(2).let { open<LoginActivity>(it, it.loginLayout) }.also { opened += it }.get()

    /** Its "actionLogin" receiver lives as long as the screen. */
    @After
    fun closeScreens() = opened.forEach { it.destroy() }

    /** WeChat's answer reaches the app's WXEntryActivity, which broadcasts "actionLogin". */
    private fun weChatAnswers(errCode: Int, code: String? = null) {
        val resp = SendAuth.Resp().also { it.errCode = errCode; it.code = code }
        // The reply travels as extras written by toBundle; the activity is only created, not
        // resumed.
        Robolectric.buildActivity(WXEntryActivity::class.java, Intent().putExtras(Bundle().also { resp.toBundle(it) })).create()
    }

    private fun LoginActivity.bindDialog(): CommonDialog {
        // The bind prompt appears only after the server has answered the WeChat code, hence the
        // wait; the extra idle lets the dialog's view exist before its title is read.
        idleUntil { supportFragmentManager.findFragmentByTag("dialog") != null }
        idle()
        return (supportFragmentManager.findFragmentByTag("dialog") as CommonDialog).also { assertEquals("关联提示", it.commonTitleTv.text) }
    }

    @Test
    fun agreementGatesQqAndWechatAndTouristCloses() {
        backend.signIn()
        val activity = openLogin()
        activity.qqLoginLayout.performClick()
        idle()
        // Without agreement the QQ row shows only the consent toast and never reaches the QQ
        // check.
        assertTrue(toasted("请同意隐私协议和用户协议后再登录！") && !toasted("未安装QQ"))
        // After tapping isAgreeImg, QQ and WeChat both get as far as their not-installed toasts,
        // and the screen stays open.
        activity.isAgreeImg.performClick()
        activity.qqLoginLayout.performClick()
        activity.wechatLoginLayout.performClick()
        assertTrue(toasted("未安装QQ") && toasted("未安装微信") && !activity.isFinishing)
        // The tourist row closes the login screen.
        activity.touristLoginLayout.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun wechatLoginOfANewOrABoundAccount() {
        val old = backend.signIn()
        var activity = openLogin()
        // The signed-in user answers with "code-old", so the server binds openId "wx:code-old" to
        // it, the screen closes without a popup, and its id is stored.
        weChatAnswers(ErrCode.ERR_OK, "code-old")
        idleUntil { activity.isFinishing }
        assertFalse(popupShown())
        assertEquals("wx:code-old", old.openId)
        assertEquals(old.id, SPStaticUtils.getString("userId"))

        // A second user answering with the same code finds it already bound to old, so the bind
        // prompt asks which account to keep.
        backend.signIn()
        activity = openLogin()
        weChatAnswers(ErrCode.ERR_OK, "code-old")
        // Cancel switches to the old account, whose key becomes the stored userKey.
        activity.bindDialog().commonCancelBtn.apply { assertEquals("登录老帐号", text) }.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(old.key, SPStaticUtils.getString("userKey"))

        val user = backend.signIn()
        activity = openLogin()
        weChatAnswers(ErrCode.ERR_OK, "code-old")
        // Confirm moves the WeChat identity to the new user, and the old user is removed from the
        // server.
        activity.bindDialog().commonConfirmBtn.apply { assertEquals("关联新账号", text) }.performClick()
        idleUntil { activity.isFinishing }
        assertEquals("wx:code-old", user.openId)
        assertFalse(old.key in backend.server.users)
    }

    @Test
    fun wechatFailuresAreShownAndTheScreenStays() {
        backend.signIn()
        val activity = openLogin()
        // The server rejects the code with 500, and its message is toasted.
        backend.server.failNext("OAuth2/wechat", 500, "授权失败")
        weChatAnswers(ErrCode.ERR_OK, "code-1")
        idleUntil { toasted("授权失败") }
        // A user cancel and a denied authorisation each have their own toast.
        weChatAnswers(ErrCode.ERR_USER_CANCEL)
        idleUntil { toasted("用户取消授权登录") }
        weChatAnswers(ErrCode.ERR_AUTH_DENIED)
        idleUntil { toasted("用户拒绝授权登录") }
        backend.offline()
        weChatAnswers(ErrCode.ERR_OK, "code-1")
        idleUntil { toasted("未检测到网络") }
        // None of these failures shows a popup or closes the login screen.
        assertFalse(popupShown() || activity.isFinishing)
    }

    /** The url that the WebPageActivity started by [from] loads. */
    private fun webPage(from: Activity): String? {
        // The page is built from the next started intent; its WebView is the first child of the
        // content view.
        val page = Robolectric.buildActivity(WebPageActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        return shadowOf(page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView).lastLoadedUrl
    }

    @Test
    fun agreementLinksOpenTheAssetPages() {
        backend.signIn()
        val activity = openLogin()
        val text = activity.privacyTv.text as Spanned
        assertEquals("我已阅读并同意《用户协议》和《隐私政策》", text.toString())
        // Each clickable span is clicked in turn and the page it starts is built to read its url,
        // so pages keeps the span order, user agreement first.
        val pages = text.getSpans(0, text.length, ClickableSpan::class.java).map { span ->
            span.onClick(activity.privacyTv)
            webPage(activity)
        }
        val assets = listOf("web_user_protocol/USER_PROTOCOL.html", "web_privacy/PRIVACY_URL.html")
        assertEquals(assets.map { "file:///android_asset/$it" }, pages)
        // Both asset pages must exist and contain a closing h2 tag.
        assertTrue(assets.all { activity.assets.open(it).reader().readText().contains("</h2>") })
    }

    /** My tab -> about row. */
    private fun openSettings() = openTab(2).let { open<SettingActivity>(it, it.aboutLayout) }.get()

    /** A new tourist key is stored and its profile loaded. */
    private fun touristReplaces(user: Backend.User) {
        // The new key must differ from both the empty value and the old key, and the stored
        // userName must match that key's nickname on the server.
        idleUntil { AppConfig.userKey !in listOf("", user.key) && SPStaticUtils.getString("userName") == backend.server.users[AppConfig.userKey]?.nickname }
        assertEquals(AppConfig.userKey, SPStaticUtils.getString("userKey"))
        assertFalse(SPStaticUtils.getBoolean("isBindAccount"))
    }

    @Test
    fun settingsVersionCheckAndGuidePage() {
        backend.signIn()
        val activity = openSettings()
        activity.versionLayout.performClick()
        // The server's version answer is shown as this text.
        idleUntil { activity.versionTv.text == "最新版本 v1.5.2" }
        activity.guideLayout.performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // The guide row starts a WebPageActivity for the server's url of the course file.
        assertEquals(backend.server.fileUrl("static/course.html"), webPage(activity))
    }

    @Test
    fun settingsCancelAccountAndLogout() {
        var user = backend.signIn(bound = true)
        val activity = openSettings()
        activity.cancellationLayout.performClick()
        // Cancellation deletes the account on the server and falls back to a new tourist key.
        activity.confirm("settingDialog", "注销后账号数据将被清空，是否注销当前账号？")
        touristReplaces(user)
        assertTrue(toasted("账号已注销"))
        assertFalse(user.key in backend.server.users)

        // A second bound user is signed in on the same settings screen; plain logout must keep its
        // server account.
        user = backend.signIn(bound = true)
        activity.settingLogoutLayout.performClick()
        activity.confirm("settingDialog", "是否退出当前账号？")
        touristReplaces(user)
        assertTrue(user.key in backend.server.users)
    }

    @Test
    fun settingsErrorsAreShown() {
        val user = backend.signIn(bound = true)
        val activity = openSettings()
        // Each settings action is made to fail on its own endpoint, and the toast shows the
        // server's message.
        backend.server.failNext("version_check", 500, "版本服务异常")
        activity.versionLayout.performClick()
        idleUntil { toasted("版本服务异常") }
        backend.server.failNext("link_resources/photography_course", 404, "资源不存在")
        activity.guideLayout.performClick()
        idleUntil { toasted("资源不存在") }
        backend.server.failNext("user/cancellation", 500, "注销失败")
        activity.cancellationLayout.performClick()
        activity.confirm("settingDialog", "注销后账号数据将被清空，是否注销当前账号？")
        idleUntil { toasted("注销失败") }
        // A failed cancellation leaves the stored key unchanged.
        assertEquals(user.key, SPStaticUtils.getString("userKey"))
        backend.server.failNext("user_key", 500, "退出失败")
        activity.settingLogoutLayout.performClick()
        activity.confirm("settingDialog", "是否退出当前账号？")
        idleUntil { toasted("退出失败") }
        // A failed logout keeps the old key both in storage and in AppConfig.
        assertEquals(user.key to user.key, SPStaticUtils.getString("userKey") to AppConfig.userKey)
        // A fresh tourist key whose profile reply has no result counts as not bound.
        SPStaticUtils.put("isBindAccount", true)
        backend.server.failNext("OAuth2/info", 200, "")
        activity.settingLogoutLayout.performClick()
        activity.confirm("settingDialog", "是否退出当前账号？")
        // The wait ends once a new tourist key is in use and isBindAccount reads false; the
        // default of true makes a missing flag fail the check.
        idleUntil { AppConfig.userKey !in listOf("", user.key) && !SPStaticUtils.getBoolean("isBindAccount", true) }
        // Offline, the version check shows the app's own failure text instead of a server message.
        backend.offline()
        activity.versionLayout.performClick()
        idleUntil { toasted("获取新版本信息失败") }
    }
}
