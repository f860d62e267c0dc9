/*
 * Settings screen. Each row calls one presenter request, and the two destructive ones, account
 * cancellation and logout, run only after a CommonDialog is confirmed. The view callbacks show the
 * latest version and open a returned URL in WebPageActivity; a successful cancellation is followed
 * by a logout.
 */
package com.cymezo.lwcamera.module.home.activity

import android.widget.Toast
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.base.BaseCkActivity
import com.cymezo.lwcamera.model.bean.apiV2.VersionBean
import com.cymezo.lwcamera.module.common.activity.WebPageActivity
import com.cymezo.lwcamera.module.common.dialog.CommonDialog
import com.cymezo.lwcamera.module.home.mvp.presenter.SettingPresnseter
import com.cymezo.lwcamera.module.home.mvp.view.VersionView
import kotlinx.android.synthetic.main.activity_setting.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 关于我们: version check, photography guide, cancel account, logout.
 */
class SettingActivity : BaseCkActivity<VersionView, SettingPresnseter>(), VersionView {

    override fun createPresenter() = SettingPresnseter()

    override fun getContentViewLayoutID(): Int = R.layout.activity_setting

    override fun initView() {
        setTitleText("关于我们")
    }

    override fun initEvent() {
        // showVersion receives the answer to this call.
        versionLayout.onClick { mvpPresenter?.getNewVersion() }
        guideLayout.onClick { mvpPresenter?.getGuideUrl() }
        cancellationLayout.onClick {
            confirm("注销后账号数据将被清空，是否注销当前账号？") { mvpPresenter?.cancellation() }
        }
        settingLogoutLayout.onClick {
            confirm("是否退出当前账号？") { mvpPresenter?.logoutApp() }
        }
    }

    override fun initData() {
    }

    /**
     * Runs action only on confirm; cancel just closes the dialog. All prompts share the tag
     * "settingDialog".
     */
    private fun confirm(message: String, action: () -> Unit) {
        val dialog = CommonDialog.newInstance("提示", message, "取消", "确认")
        dialog.setListener(object : CommonDialog.CommonDialogListener {
            override fun onConfirm() = action()

            override fun onCancel() {
            }
        })
        dialog.show(supportFragmentManager, "settingDialog")
    }

    override fun showVersion(version: VersionBean) {
        versionTv.text = "最新版本 v${version.version_name}"
    }

    /**
     * Opens the page in WebPageActivity, which loads it with JavaScript enabled.
     */
    override fun showUpdateUrl(url: String) {
        WebPageActivity.start(this, url)
    }

    /**
     * Cancellation is followed by logoutApp, so the session is cleared as with a normal logout.
     */
    override fun cancellationSuccess() {
        Toast.makeText(this, "账号已注销", Toast.LENGTH_SHORT).show()
        mvpPresenter?.logoutApp()
    }

    override fun onError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
