/*
 * Covers the message card screen against the fake backend: opened from the My tab it pages through
 * the signed-in user's cards, shares one through the share sheet and saves the current card under
 * Pictures/IDPhoto. Given an "imgUrl" extra it shows that single card, and with no cards or a
 * failing load it shows the empty, error or no-network state. cards() builds the screen from an
 * intent, and shown() reads visibility through isShown, so a view counts only when it and every
 * parent are visible.
 */
package com.cymezo.lwcamera.module.home.activity

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Environment
import android.view.View
import androidx.fragment.app.DialogFragment
import org.robolectric.RuntimeEnvironment
import androidx.viewpager2.widget.ViewPager2
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.ChangkuanPhoto.wxapi.WXEntryActivity
import com.cymezo.lwcamera.module.home.shownTexts
import com.cymezo.lwcamera.module.home.shownView
import com.cymezo.lwcamera.module.shoot.activity.NewCameraXActivity
import com.cymezo.testsupport.BackendRule
import com.cymezo.testsupport.idleUntil
import com.cymezo.testsupport.toasted
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MessageCardActivityTest {
    @get:Rule
    val backend = BackendRule()

    private val app = RuntimeEnvironment.getApplication()

    private fun cards(imgUrl: String? = null) = Robolectric.buildActivity(MessageCardActivity::class.java,
        Intent(app, MessageCardActivity::class.java).putExtra("imgUrl", imgUrl)).setup().get()

    private fun shown(activity: MessageCardActivity, id: Int) = activity.findViewById<View>(id).isShown

    @Test
    fun listsTheCardsThenSharesAndDownloadsOne() {
        val user = backend.signIn()
        // Only card/a.png gets file bytes; card/b.png is listed but never stored.
        backend.server.files["card/a.png"] = File("src/main/res/mipmap/edit_download_fail.png").readBytes()
        user.cards += listOf(backend.server.fileUrl("card/a.png"), backend.server.fileUrl("card/b.png"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TabLayout>(R.id.mainTabLayout).getTabAt(2)!!.select()
        idleUntil { main.findViewById<View>(R.id.messageCardLayout).isShown }
        main.findViewById<View>(R.id.messageCardLayout).performClick()
        val activity = Robolectric.buildActivity(MessageCardActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idleUntil { shown(activity, R.id.bottomLayout) }
        // One pager page per URL in user.cards.
        assertEquals(2, activity.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
        assertTrue(!shown(activity, R.id.statusView))

        activity.findViewById<View>(R.id.shareBtn).performClick()
        idleUntil { true }
        val share = activity.supportFragmentManager.findFragmentByTag("shareDialog") as DialogFragment
        val sheet = share.dialog!!.window!!.decorView
        assertTrue(shownTexts(sheet).containsAll(listOf("微信好友", "朋友圈", "取消")))
        shownView(sheet, "微信好友")!!.performClick()
        // Without a WeChat package installed, the friend option only toasts.
        assertTrue(toasted("请先安装微信！"))
        // Registers the WeChat package name with the shadow package manager, so the next share
        // goes on to start WXEntryActivity.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        shownView(sheet, "朋友圈")!!.performClick()
        // peekNextStartedActivity reads the application's next start without consuming it, so the
        // wait can check it again on every pass.
        idleUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == WXEntryActivity::class.java.name }
        // After sharing, the sheet's fragment is gone from the manager.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("shareDialog") == null }

        activity.findViewById<View>(R.id.downloadBtn).performClick()
        // Waits for the success toast, then checks that the progress toast came first.
        idleUntil { toasted("留言卡已保存\n请到相册里(其他相册/不常用图集)找到「长宽相机」文件夹查看图片") }
        assertTrue(toasted("正在下载..."))
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IDPhoto").listFiles()!!
        // The saved file has to match card/a.png byte for byte, so the download took the first
        // page's card.
        assertTrue(saved.any { it.name.startsWith("留言卡") && it.readBytes().contentEquals(backend.server.files["card/a.png"]) })
    }

    @Test
    fun emptyStateOpensTheCameraAndOneCardComesByUrl() {
        backend.signIn()
        val activity = cards()
        idleUntil { "暂无留言卡" in shownTexts(activity.window.decorView) }
        assertTrue(shownTexts(activity.window.decorView).containsAll(listOf("请保存电子照后，再生成留言海报", "拍摄证件照")))
        assertTrue(!shown(activity, R.id.bottomLayout))
        shownView(activity.window.decorView, "拍摄证件照")!!.performClick()
        // The empty state's button starts the camera screen.
        assertEquals(NewCameraXActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // With an "imgUrl" extra the pager holds exactly that one URL; no file is stored under
        // card/gone.jpg.
        val one = cards(backend.server.fileUrl("card/gone.jpg"))
        idleUntil { true }
        assertEquals(1, one.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
        assertTrue(!shown(one, R.id.statusView) && shown(one, R.id.bottomLayout))
        one.findViewById<View>(R.id.downloadBtn).performClick()
        // Downloading the missing file ends with both failure toasts.
        idleUntil { toasted("全部照片保存失败! \n请到系统设置检查应用储存权限！") }
        assertTrue(toasted("保存失败! 请稍候重试！"))
    }

    @Test
    fun loadErrorsShowTheErrorOrNoNetworkState() {
        backend.signIn()
        // The card request fails with status 500 and this message, which is expected back both as
        // a toast and as the error state.
        backend.server.failNext("card", 500, "留言卡服务维护中")
        val failed = cards()
        idleUntil { toasted("留言卡服务维护中") }
        assertTrue("哎呀，出错了，刷新重试一下" in shownTexts(failed.window.decorView))
        // Refreshing after the failure loads again; this time the user has no cards, so the empty
        // state appears.
        shownView(failed.window.decorView, "刷新一下")!!.performClick()
        idleUntil { "暂无留言卡" in shownTexts(failed.window.decorView) }

        backend.offline()
        val offline = cards()
        idleUntil { true }
        assertTrue("请检查网络设置或稍后重试" in shownTexts(offline.window.decorView))
    }
}
