/*
 * Lets Luban compress only paths that are non-empty and do not end in ".gif", in any letter case.
 */
package com.cymezo.lwcamera.module.home.activity

import android.text.TextUtils
import top.zibin.luban.CompressionPredicate

object NotGifFilter : CompressionPredicate {
    override fun apply(mPath: String?): Boolean {
        return if (TextUtils.isEmpty(mPath)) {
            false
        } else {
            !mPath!!.toLowerCase().endsWith(".gif")
        }
    }

}
