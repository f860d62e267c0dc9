/*
 * Tests the studio hall web screen, opened the way a user reaches it. The test signs in, builds
 * MainActivity, selects its third tab, taps the studio entry, and builds PhaseHallActivity from
 * the intent that tap started. The tests call the activity's JavaScript-bridge methods directly,
 * then check toasts, the clipboard and started intents. They also check the WebView's recorded
 * URL, its registered interface and its link-override decisions.
 */
package com.cymezo.lwcamera.module.order.activity

import android.Manifest
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import com.cymezo.lwcamera.R
import com.cymezo.lwcamera.module.home.activity.MainActivity
import com.cymezo.lwcamera.module.shoot.tap
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.fragment_my.*
import com.cymezo.testsupport.BackendRule
import com.cymezo.testsupport.idleUntil
import com.cymezo.testsupport.toasted
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhaseHallActivityTest {
    @get:Rule
    val backend = BackendRule()

    private val app = RuntimeEnvironment.getApplication()

    /** From the launcher's My tab, as a user opens the photo studio. */
    private fun open(): PhaseHallActivity {
        backend.signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The studio entry lives on the tab at index 2. Idling lets that tab's fragment create its
        // views before the tap.
        main.mainTabLayout.getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        tap(main.myPhotoStudioLayout)
        return Robolectric.buildActivity(PhaseHallActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    @Test
    fun showsTheHallAndSavesAPoster() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val hall = open()
        val web = shadowOf(hall.findViewById<WebView>(R.id.webView))
        // The expected URL is the `hall.url` system property followed by the appid query that the
        // screen appends.
        assertEquals(System.getProperty("hall.url") + "?appid=YOUR_APP_ID", web.lastLoadedUrl)
        // The activity itself is registered as the page's "android" object.
        assertSame(hall, web.getJavascriptInterface("android"))

        // A file the server has downloads and toasts completion. A missing file toasts a save
        // failure, and an unreachable local port toasts a download failure.
        hall.savePoster(backend.server.fileUrl("static/banner1.png"))
        idleUntil { toasted("海报下载完成！") }
        // Checked after the wait because toasts stay recorded, so the start toast is still found.
        assertTrue(toasted("正在下载海报..."))
        hall.savePoster(backend.server.fileUrl("static/none.png"))
        idleUntil { toasted("海报保存失败! 请稍候重试！") }
        hall.savePoster("http://127.0.0.1:1/poster.png")
        idleUntil { toasted("下载失败,请重试！") }
    }

    @Test
    fun sharesToWeChatWithTheTextCopied() {
        val hall = open()
        // Without the WeChat package installed, sharing only toasts.
        hall.shareToWx(0, backend.server.fileUrl("static/banner2.png"), "我的证件照")
        assertTrue(toasted("请先安装微信！"))

        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        // Once installed, sharing copies the text to the clipboard and starts WXEntryActivity.
        hall.shareToWx(1, backend.server.fileUrl("static/banner2.png"), "我的证件照")
        idleUntil { toasted("分享文案已经复制到粘贴板~") }
        assertEquals("我的证件照", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals("com.cymezo.ChangkuanPhoto.wxapi.WXEntryActivity", shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun opensTheHallsOwnLinksInsideAndOtherHostsOutside() {
        val hall = open()
        val view = hall.findViewById<WebView>(R.id.webView)
        val web = shadowOf(view)
        // Links under `hall.url` are not overridden, so the WebView loads them itself.
        assertFalse(web.webViewClient.shouldOverrideUrlLoading(view, System.getProperty("hall.url") + "orders"))

        val other = "https://other.example/page"
        // Registers a handler for the outside URL so the view intent can resolve.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(other)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        // Other hosts are overridden and handed to a view intent for that URL.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(view, other))
        val browse = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to other, browse.action to browse.dataString)
    }
}
