/*
 * Bare WebView screen: it builds the view in code and enables JavaScript, and start() is the
 * single place that writes the "url" extra it reads.
 */
package com.cymezo.lwcamera.module.common.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/** Shows the page given by the extra "url". */
class WebPageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link clicks inside this WebView instead of passing them to
        // another app.
        webView.webViewClient = WebViewClient()
        // With no "url" extra, the page stays blank.
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }

    companion object {
        fun start(context: Context, url: String) =
            context.startActivity(Intent(context, WebPageActivity::class.java).putExtra("url", url))
    }
}
