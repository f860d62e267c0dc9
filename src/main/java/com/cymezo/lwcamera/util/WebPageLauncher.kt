/*
 * Starts WebPageActivity with the given address stored under the "url" extra.
 */
package com.cymezo.lwcamera.util

import android.content.Context
import android.content.Intent
import com.cymezo.lwcamera.module.common.activity.WebPageActivity

object WebPageLauncher {

    fun openWebPage(url: String, context: Context) {
        val intent = Intent(context, WebPageActivity::class.java)
        intent.putExtra("url", url)
        // NEW_TASK allows the launch from a non-Activity context; the assignment replaces any
        // flags set earlier.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
