/*
 * Checks whether a messaging app is installed by asking the package manager for its package, and
 * opens this app's page in a market app, reporting the outcome through a three-way listener.
 */
package com.cymezo.lwcamera.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/** Install checks by type (1 WeChat, 4 QQ) and the app-market page of this app. */
object PackageUtils {
    val instance get() = this

    fun isAppInstalled(context: Context, type: Int): Boolean = try {
        // Type 4 checks the QQ package, and every other type, 1 included, checks the WeChat one.
        // Only a NameNotFoundException counts as not installed.
        context.packageManager.getPackageInfo(if (type == 4) "com.tencent.mobileqq" else "com.tencent.mm", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * These three names run the same check, so they give the same answer for any type.
     */
    fun isPaymentSoftwareInstalled(context: Context, type: Int) = isAppInstalled(context, type)
    fun supportsWechatPay(context: Context, type: Int) = isAppInstalled(context, type)
    fun supportsPayType(context: Context, type: Int) = isAppInstalled(context, type)

    fun openMarket(activity: Activity, listener: MarketListener) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
        // If no activity can open market links, the listener hears onNotFound and nothing starts.
        // onInstalled follows a started market page, and onFailed follows a start that threw.
        if (intent.resolveActivity(activity.packageManager) == null) return listener.onNotFound()
        try {
            activity.startActivity(intent)
            listener.onInstalled()
        } catch (e: ActivityNotFoundException) {
            listener.onFailed()
        }
    }

    interface MarketListener {
        fun onNotFound()
        fun onInstalled()
        fun onFailed()
    }
}
