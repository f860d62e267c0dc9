/*
 * Hosts three tab fragments in mainContainer and switches between them with hide and show, not
 * replace, so each keeps its views. showTab caps the lifecycle of hidden fragments at STARTED and
 * the visible one at RESUMED, so every switch pauses one fragment and resumes the other. initData
 * sets up the application's SDKs and makes sure a user key exists.
 */
package com.cymezo.lwcamera.module.home.activity

import androidx.lifecycle.Lifecycle
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.CKApplication
import com.cymezo.lwcamera.base.BaseCkActivity
import com.cymezo.lwcamera.module.home.fragment.ContactFragment
import com.cymezo.lwcamera.module.home.fragment.HomeFragment
import com.cymezo.lwcamera.module.home.fragment.MyFragment
import com.cymezo.lwcamera.module.home.mvp.presenter.BaseViewPresenter
import com.cymezo.lwcamera.module.home.mvp.presenter.SettingPresnseter
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_main.*

/** Launcher host: the tabs Home, Contact and My; only the shown tab is resumed, so it refreshes on each switch. */
class MainActivity : BaseCkActivity<BaseView, BaseViewPresenter>(), BaseView {
    // After recreation, the fragment manager restores fragments under the tags "tab0" to "tab2";
    // finding them by tag reuses them instead of adding duplicates. commitNow adds any new
    // fragment before showTab's transaction refers to it. List index equals tab position.
    private val fragments by lazy {
        listOf(HomeFragment(), ContactFragment(), MyFragment()).mapIndexed { i, fragment ->
            supportFragmentManager.findFragmentByTag("tab$i")
                ?: fragment.also { supportFragmentManager.beginTransaction().add(R.id.mainContainer, it, "tab$i").commitNow() }
        }
    }

    override fun createPresenter() = BaseViewPresenter()

    override fun getContentViewLayoutID() = R.layout.activity_main

    override fun isNeedTitleBar() = false

    override fun initView() {
        BarUtils.transparentStatusBar(this)
        // First use of the lazy list, so the fragments are created or found here.
        showTab(0)
    }

    override fun initEvent() {
        mainTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // The tab position is used directly as an index into fragments, so tabs and fragments
            // must stay in the same order and number.
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun initData() {
        (application as CKApplication).apply { initUmeng(); initBugly(); regToWX(); initQiyu(); initOpenInstall() }
        // A first start has no tourist key yet: fetch and store one as a logout does.
        if (SPStaticUtils.getString("userKey").isEmpty()) SettingPresnseter().logoutApp()
    }

    // Errors are ignored on this screen.
    override fun onError(message: String) {}

    private fun showTab(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (i == position) transaction.show(fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            else transaction.hide(fragment).setMaxLifecycle(fragment, Lifecycle.State.STARTED)
        }
        // commit is asynchronous, so the switch takes effect on a later main-thread pass.
        transaction.commit()
    }
}
