/*
 * Hosts the hall web page in a WebView and lets page script reach native features. initView
 * registers two local broadcast receivers, one for payment results and one for login results, and
 * then sets up the WebView. The WebView loads the hall address with an appid query parameter and
 * exposes this activity to script as "android". Script calls the @JavascriptInterface methods to
 * close the screen, share an image to WeChat, save a poster, start a payment or start a login.
 * Payment and login results come back as local broadcasts and are passed into the page by loading
 * javascript: URLs that call androidCallBack; onDestroy unregisters both receivers.
 */
package com.cymezo.lwcamera.module.order.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.CKApplication
import com.cymezo.lwcamera.R
import com.cymezo.lwcamera.base.BaseCkActivity
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.util.FileUtils
import com.cymezo.lwcamera.util.PackageUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PhaseHallActivity : BaseCkActivity<BaseView, BaseKotlinPresenter<BaseView>>(), BaseView {

    /**
     * Set in initView and unregistered then cleared in onDestroy; the null-safe call there also
     * covers the case where initView never ran.
     */
    private var wechatPayReceiver: WechatPayReceiver? = null

    private var weChatLoginReceiver: WechatLoginReceiver? = null

    /**
     * Base address of the hall page, read from a system property with a fallback. initWebView
     * builds the start URL from it, and its host decides which links stay inside the WebView.
     */
    private val hallUri = Uri.parse(System.getProperty("hall.url", "http://203.0.113.10:8080/"))

    private val webChromeClient = object : WebChromeClient() {
        // Below 100 the bar is shown and set to the value, for example 40 shows the bar at 40; at
        // 100 it is hidden.
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            LogUtils.d("progress: $newProgress")
            if (newProgress == 100) {
                findViewById<ProgressBar>(R.id.webView_progress).visibility = View.GONE
            } else {
                findViewById<ProgressBar>(R.id.webView_progress).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.webView_progress).progress = newProgress
            }
        }
    }

    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // When the reported title equals the URL, the app name is shown instead. A null title
            // is not equal to the URL, so orEmpty turns it into an empty title text.
            if (view.title != url) {
                setTitleText(view.title.orEmpty())
            } else {
                setTitleText(resources.getString(R.string.app_name))
            }
            LogUtils.d("view.title:" + view.title)
        }

        // Returning true stops the WebView from loading the URL itself. Network links on the hall
        // host return false and load in place. Network links to any other host go to an external
        // app if one resolves and otherwise do nothing. tel: links open the dialer, and all other
        // schemes are loaded explicitly into this view.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            when {
                URLUtil.isNetworkUrl(url) -> {
                    // only the hall's own pages load here, with the "android" bridge; other hosts open outside
                    if (Uri.parse(url).host == hallUri.host) return false
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // Checking resolveActivity first avoids ActivityNotFoundException when no
                    // installed app handles the link.
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    }
                }
                url.startsWith("tel:") -> {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    }
                }
                else -> {
                    view.loadUrl(url)
                }
            }

            return true
        }
    }

    /**
     * Closes the base class popup; shareToWx calls it just before sending the share request.
     */
    private fun dismissDialog() {
        dismissPopup()
    }

    /**
     * Downloads the file at url on an IO thread and saves it as the current epoch milliseconds
     * plus ".jpg". The Boolean from saveBody reaches onNext, which stores it in saved, and
     * onComplete then reads it on the main thread to choose the toast. In RxJava, onComplete does
     * not follow onError, so a failed download shows only the failure toast.
     */
    private fun doSave(url: String) {
        // Stays false unless onNext delivers true. Observable.just emits once, so onNext runs at
        // most once before onComplete.
        var saved = false
        Observable.just(url)
                .map {
                    // execute() blocks until the response arrives, which is acceptable because
                    // subscribeOn moves this map onto the IO scheduler.
                    val response = HttpFactory.downloadService().downloadFile(it).execute()
                    FileUtils.saveBody(response.body(), System.currentTimeMillis().toString() + ".jpg", this@PhaseHallActivity)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {
                        this@PhaseHallActivity.runOnUiThread {
                            when {
                                saved -> ToastUtils.showShort("海报下载完成！")
                                !saved -> ToastUtils.showShort("海报保存失败! 请稍候重试！")
                            }
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Posted through runOnUiThread so the toast shows correctly whichever
                        // thread subscribes.
                        runOnUiThread(DownloadingTask.instance)
                    }

                    override fun onNext(t: Boolean) {
                        saved = t
                    }

                    override fun onError(e: Throwable) {
                        runOnUiThread(DownloadFailedTask.instance)
                    }
                })
    }

    override fun initView() {
        // Both receivers use LocalBroadcastManager, so only broadcasts sent inside this app
        // process with the same action strings reach them.
        wechatPayReceiver = WechatPayReceiver().also {
            val localBroadcastManager = LocalBroadcastManager.getInstance(this@PhaseHallActivity)
            val intentFilter = IntentFilter("wechat_payment_action")
            localBroadcastManager.registerReceiver(it, intentFilter)
        }
        weChatLoginReceiver = WechatLoginReceiver().also {
            val localBroadcastManager = LocalBroadcastManager.getInstance(this@PhaseHallActivity)
            val intentFilter = IntentFilter("actionLogin")
            localBroadcastManager.registerReceiver(it, intentFilter)
        }
        initWebView()

    }

    /**
     * Called from page script; it finishes the activity directly, without walking back through the
     * WebView history.
     */
    @JavascriptInterface
    fun backNative() {
        finish()
    }

    @JavascriptInterface
    fun shareToWx(index: Int, url: String, content: String) {
        LogUtils.d("微信分享")
        if (!PackageUtils.instance.isAppInstalled(this@PhaseHallActivity, 1)) {
            ToastUtils.showShort("请先安装微信！")
            return
        }
        // 加载网络图片需要后台线程，这里使用glide库
        runOnUiThread { Glide.with(this)
                .asBitmap()
                .load(url)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val wxImageObject = WXImageObject(resource)
                        val wxMediaMessage = WXMediaMessage()
                        wxMediaMessage.mediaObject = wxImageObject

                        // The thumbnail is forced to 100 by 100 pixels whatever the source aspect
                        // ratio.
                        val thumbBmp = Bitmap.createScaledBitmap(resource, 100, 100, true)
                        wxMediaMessage.thumbData = FileUtils.bitmapToBytes(thumbBmp, 1, 100)

                        val req = SendMessageToWX.Req()
                        req.transaction = "img"
                        req.message = wxMediaMessage
                        // An index of 0 targets a chat session and 1 targets the timeline; any
                        // other value leaves the scene at the request's default.
                        when (index) {
                            0 -> req.scene = SendMessageToWX.Req.WXSceneSession
                            1 -> req.scene = SendMessageToWX.Req.WXSceneTimeline
                            else -> {
                            }
                        }
                        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clipData = ClipData.newPlainText("分享内容", content)
                        cmb.setPrimaryClip(clipData)
                        val vb = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                        // VibrationEffect exists only from API 26. Older devices use the plain
                        // duration overload, so both paths vibrate for 500 ms.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {    //判读版本是否在O以上
                            vb.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                        } else {
                            vb.vibrate(500)
                        }
                        ToastUtils.showShort("分享文案已经复制到粘贴板~")
                        dismissDialog()
                        // The request is sent last, after the clipboard is filled, so the text is
                        // ready to paste once WeChat opens.
                        CKApplication.getWeChatApi().sendReq(req)
                    }

                }) }
    }

    override fun createPresenter(): BaseKotlinPresenter<BaseView> {
        return BaseKotlinPresenter()
    }

    override fun initEvent() {

    }

    @SuppressLint("JavascriptInterface")
    fun initWebView() {
        val webSettings = findViewById<WebView>(R.id.webView).settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.domStorageEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        findViewById<WebView>(R.id.webView).webViewClient = webViewClient
        findViewById<WebView>(R.id.webView).webChromeClient = webChromeClient
        findViewById<WebView>(R.id.webView).addJavascriptInterface(this, "android")

        // buildUpon works on a copy, so hallUri itself is unchanged; for example a base of ".../"
        // loads as ".../?appid=...".
        val builder = hallUri.buildUpon()
        builder.appendQueryParameter("appid", "YOUR_APP_ID")
        LogUtils.d("url:$builder")
        findViewById<WebView>(R.id.webView).loadUrl(builder.toString())

    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_webpage
    }

    override fun initData() {
    }

    /**
     * Back steps through the WebView history first, and the activity closes only when no history
     * is left.
     */
    override fun onBackPressed() {
        if (findViewById<WebView>(R.id.webView).canGoBack()) {
            findViewById<WebView>(R.id.webView).goBack()
        } else {
            super.onBackPressed()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        wechatPayReceiver?.let {
            LocalBroadcastManager.getInstance(this@PhaseHallActivity).unregisterReceiver(it)
            wechatPayReceiver = null
        }
        weChatLoginReceiver?.let {
            LocalBroadcastManager.getInstance(this@PhaseHallActivity).unregisterReceiver(it)
            weChatLoginReceiver = null
        }
    }

    /**
     * Shows the presenter's error message as a long toast.
     */
    override fun onError(message: String) {
        ToastUtils.showLong(message)
    }

    @JavascriptInterface
    fun savePoster(url: String) {
        LogUtils.d("url#;$url")
        PermissionUtils.permission("STORAGE")
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        doSave(url)
                    }

                    override fun onDenied() {
                        ToastUtils.showShort("没有文件储存权限, \n请到系统设置检查应用储存权限！ ")
                        FileUtils.openAppSettings(this@PhaseHallActivity)
                    }
                })
                .request()
    }

    @JavascriptInterface
    fun askWechatRequest(noncestr: String, partnerid: String, prepayid: String, timestamp: String, sign: String, appid: String, packageValue: String) {
        val iwxapi = WXAPIFactory.createWXAPI(this@PhaseHallActivity, "YOUR_WECHAT_APP_ID")
        iwxapi.registerApp("YOUR_WECHAT_APP_ID")

        val payReq = PayReq()
        payReq.appId = "YOUR_WECHAT_APP_ID"
        payReq.nonceStr = noncestr
        payReq.packageValue = "Sign=WXPay"
        payReq.partnerId = partnerid
        payReq.prepayId = prepayid
        payReq.timeStamp = timestamp
        payReq.sign = sign

        iwxapi.sendReq(payReq)
    }

    /**
     * Calls the page's androidCallBack.wxPayCallBack with {type:'payResult', value:true or false}.
     * The load is posted to the UI thread because WebView methods must run there.
     */
    fun wxPayCallBack(result: Boolean) {
        runOnUiThread {
            findViewById<WebView>(R.id.webView).loadUrl("javascript:androidCallBack.wxPayCallBack({type:\'payResult\',value:$result})")
        }
    }

    @JavascriptInterface
    fun loginWx() {
        LogUtils.d("微信登录")
        val wxapi = WXAPIFactory.createWXAPI(this@PhaseHallActivity, "YOUR_WECHAT_APP_ID")
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "示例相机"
        wxapi.sendReq(req)
    }

    /*
        微信支付广播接收器
     */
    private inner class WechatPayReceiver : BroadcastReceiver() {
        /**
         * A missing "code" extra defaults to 100. Only 0 reports success; -2 and every other
         * value, including the default 100, report failure to the page.
         */
        override fun onReceive(context: Context, intent: Intent) {
            LogUtils.d("onReceive:WechatPayReceiver")
            val code = intent.getIntExtra("code", 100)
            when (code) {
                0 -> {
                    wxPayCallBack(true)
                }
                -2 -> {
                    wxPayCallBack(false)
                }
                else -> {
                    wxPayCallBack(false)
                }
            }
        }
    }

    private inner class WechatLoginReceiver : BroadcastReceiver() {
        /**
         * errCode defaults to 0 when absent. On success the code string is passed in quotes to
         * loginSuccessCallBack, and on failure the literal 'loginFail' goes to the same function.
         * A missing code with errCode 0 is inserted by the string template as 'null'.
         */
        override fun onReceive(context: Context, intent: Intent) {
            LogUtils.d("onReceive:WechatLoginReceiver")
            val code = intent.getStringExtra("code")
            val errCorde = intent.getIntExtra("errCode", 0)
            runOnUiThread {
                val success = errCorde == 0

                when {
                    success -> findViewById<WebView>(R.id.webView).loadUrl("javascript:androidCallBack.loginSuccessCallBack(\'$code\')")
                    !success -> findViewById<WebView>(R.id.webView).loadUrl("javascript:androidCallBack.loginSuccessCallBack(\'loginFail\')")
                    else -> {
                    }
                }
                LogUtils.d("code :$code")
            }
        }
    }
}
