/*
 * Login screen that lets the user sign in with QQ or WeChat through LoginPresenter, or leave as a
 * tourist. Both social logins depend on mIsAgree, which starts false and is flipped by tapping the
 * agreement checkbox image. WeChat results arrive as a local broadcast with action "actionLogin":
 * the receiver is registered in initView and unregistered in onDestroy, and it shows a loading
 * dialog and hands the result to the presenter. The presenter reports back through loginSuccess,
 * which dismisses the popup and closes the screen, or onError, which shows a toast and dismisses
 * the popup.
 */
package com.cymezo.lwcamera.module.home.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.base.BaseCkActivity
import com.cymezo.lwcamera.config.CountClick
import com.cymezo.lwcamera.module.common.activity.WebPageActivity
import com.cymezo.lwcamera.module.home.mvp.presenter.LoginPresenter
import com.cymezo.lwcamera.module.home.mvp.view.LoadingView
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class LoginActivity : BaseCkActivity<LoadingView, LoginPresenter>(), LoadingView {
    companion object {
    }

    override fun isNeedTitleBar(): Boolean = false

    override fun getContentViewLayoutID(): Int = R.layout.activity_login

    /**
     * Starts false, so the user must tick the checkbox before either social login runs; until then
     * each login tap only shows a toast asking them to agree first.
     */
    var mIsAgree = false
    private var wechatLoginReceiver: WechatLoginReceiver?= null

    override fun initEvent() {
        qqLoginLayout.onClick {
            if (mIsAgree) {
                mvpPresenter?.loginQQ()
                trackActivity(CountClick.LoginQQ.value)
            } else {
                ToastUtils.showShort("请同意隐私协议和用户协议后再登录！")
            }
        }
        wechatLoginLayout.onClick {
            if (mIsAgree) {
                mvpPresenter?.loginWechat()
                trackActivity(CountClick.LoginWeixin.value)
            } else {
                ToastUtils.showShort("请同意隐私协议和用户协议后再登录！")
            }
        }
        // Tourist login skips the agreement check: it only records the click and closes the
        // screen.
        touristLoginLayout.onClick {
            trackActivity(CountClick.LoginTourist.value)
            finish()
        }

        // Builds the agreement sentence so that only the two bracketed titles are tappable, each
        // opening its bundled HTML page through WebPageActivity.
        SpanUtils.with(privacyTv)
            .append("我已阅读并同意").append("《用户协议》").setClickSpan(userProtocolClickListener)
            .append("和").append("《隐私政策》").setClickSpan(privacyProtocolClickListener).create()
        isAgreeImg.setOnClickListener {
            mIsAgree = !mIsAgree
            if (mIsAgree) {
                isAgreeImg.setImageResource(R.mipmap.specs_selected)
            } else {
                isAgreeImg.setImageResource(R.mipmap.pay_unselected)
            }
        }

        // Sets the checkbox image from the starting value of mIsAgree, because the click listener
        // above only updates the image when it is toggled.
        if (mIsAgree) {
            isAgreeImg.setImageResource(R.mipmap.specs_selected)
        } else {
            isAgreeImg.setImageResource(R.mipmap.pay_unselected)
        }
    }

    private val privacyProtocolClickListener = object : ClickableSpan() {
        override fun onClick(widget: View) {
            WebPageActivity.start(this@LoginActivity, "file:///android_asset/web_privacy/PRIVACY_URL.html")
        }

        // Draws the link text blue and without the default underline.
        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.BLUE
            ds.isUnderlineText = false
        }
    }

    private val userProtocolClickListener = object : ClickableSpan() {
        override fun onClick(widget: View) {
            WebPageActivity.start(this@LoginActivity, "file:///android_asset/web_user_protocol/USER_PROTOCOL.html")
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.BLUE
            ds.isUnderlineText = false
        }
    }

    override fun initView() {
        wechatLoginReceiver = WechatLoginReceiver()
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        // This registration is paired with the unregister in onDestroy, which also clears the
        // field.
        localBroadcastManager.registerReceiver(wechatLoginReceiver!!, IntentFilter("actionLogin"))
    }

    override fun initData() {
    }

    override fun createPresenter() = LoginPresenter(this)

    override fun loginSuccess()  {
        dismissPopup()
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes activity results on to the share SDK so its platform login callbacks are
        // delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data) //分享回调
    }
    override fun onDestroy() {
        if (wechatLoginReceiver != null) {
            val localBroadcastManager = LocalBroadcastManager.getInstance(this)
            localBroadcastManager.unregisterReceiver(wechatLoginReceiver!!)
            wechatLoginReceiver = null
        }
        super.onDestroy()
    }

    override fun onError(message: String) {
        val toast = Toast.makeText(
            this,
            message, Toast.LENGTH_SHORT
        )
        toast.show()
        dismissPopup()
    }

    private inner class WechatLoginReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing errCode reads as 0; errCode and code go to the presenter unchanged, and it
            // decides between success and failure.
            val errCode = intent.getIntExtra("errCode",0)
            val code = intent.getStringExtra("code")
            showProductionDialog("登录中...")
            mvpPresenter?.dealWechatLoginCode(errCode,code)
        }
    }
}
