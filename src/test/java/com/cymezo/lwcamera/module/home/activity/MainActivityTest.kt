/*
 * Checks that MainActivity opens on the Home tab, registers a tourist key with the fake backend
 * without any sign-in, and that its three tabs switch between Home, Contact and My. Each tab is
 * recognised by a text that only its own page shows.
 */
package com.cymezo.lwcamera.module.home.activity

import com.blankj.utilcode.util.SPStaticUtils
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.module.home.shownTexts
import com.cymezo.testsupport.BackendRule
import com.cymezo.testsupport.idleUntil
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun startsOnHomeWithATouristKeyAndTheTabBarOpensContactAndMy() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.mainTabLayout)
        val screen = { shownTexts(activity.window.decorView) }
        idleUntil { "热门规格" in screen() }
        assertEquals(0, tabs.selectedTabPosition)
        // No signIn() is called here, so the key stored under "userKey" must be one the app
        // obtained from the server itself.
        idleUntil { SPStaticUtils.getString("userKey") in backend.server.users }
        assertEquals(listOf("首页", "联系我们", "我的"), (0..2).map { tabs.getTabAt(it)!!.text.toString() })
        // Each tab's marker text is checked absent before the switch, so the waits after the
        // clicks really prove that the page changed.
        assertFalse("在线客服" in screen())

        tabs.getTabAt(1)!!.view.performClick()
        idleUntil { "在线客服" in screen() }
        assertFalse("热门规格" in screen())

        tabs.getTabAt(2)!!.view.performClick()
        idleUntil { "电子照订单" in screen() }
        assertTrue("在线客服" !in screen() && "热门规格" !in screen())
    }
}
