/*
 * Web screen for printing, with JavaScript and DOM storage on, a progress bar fed by
 * WebChromeClient, and the page title shown as the screen title. initData takes one of two paths:
 * load "url" directly, or send a PlatformRequestBean to the presenter and load the page in
 * showMessage once the key returns. Back presses walk the page history before leaving.
 */
package com.cymezo.lwcamera.module.order.activity

import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.base.BaseCkActivity
import com.cymezo.lwcamera.model.bean.apiV2.PlatformRequestBean
import com.cymezo.lwcamera.module.order.mvp.presenter.H5PrintPresenter
import com.cymezo.lwcamera.module.order.mvp.view.ShowMessageView
import kotlinx.android.synthetic.main.activity_webpage.*

/**
 * Print platform page: loads "url" with "UserAgent" appended to the WebView's user agent. Given a
 * "serial_number", it first gets the photo's print image key and passes it to the page as image_key.
 */
class H5PrintWebPageActivity : BaseCkActivity<ShowMessageView, H5PrintPresenter>(), ShowMessageView {

    override fun getContentViewLayoutID() = R.layout.activity_webpage

    override fun createPresenter() = H5PrintPresenter()

    override fun initView() {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A missing "UserAgent" extra appends nothing, so the default agent is kept.
        webView.settings.userAgentString += intent.getStringExtra("UserAgent").orEmpty()
        // Keeps link navigation inside this WebView.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                webView_progress.progress = newProgress
                // The bar stays visible until loading reaches 100.
                webView_progress.visibility = if (newProgress == 100) View.GONE else View.VISIBLE
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                setTitleText(title)
            }
        }
    }

    override fun initEvent() {
    }

    override fun initData() {
        // Both paths need the "url" extra; the serial number only decides whether an image key is
        // fetched first.
        val serialNumber = intent.getStringExtra("serial_number")
            ?: return webView.loadUrl(intent.getStringExtra("url")!!)
        mvpPresenter?.requestImage(PlatformRequestBean().apply {
            serial_number = serialNumber
            // Missing extras become 0 and false, matching PlatformRequestBean's own defaults.
            back_number = intent.getIntExtra("back_number", 0)
            is_fair = intent.getBooleanExtra("is_fair", false)
        })
    }

    override fun showMessage(message: String) {
        // For a url ending in "?a=1" and key k, this loads "?a=1&image_key=k"; the builder encodes
        // the key.
        webView.loadUrl(Uri.parse(intent.getStringExtra("url")).buildUpon().appendQueryParameter("image_key", message).toString())
    }

    override fun onError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onBackPressed() {
        // Steps back through the page history first and closes the screen only when none is left.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
