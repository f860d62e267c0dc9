// Stand-in for Umeng share (com.umeng.socialize, WeChat/QQ sign-in and share): not served; the
// platforms can't be reached here, so there is nothing to set up and no result to handle.
package com.umeng.socialize

import android.content.Context
import android.content.Intent

object PlatformConfig {
    @JvmStatic
    fun setWeixin(appId: String?, appSecret: String?) {}

    @JvmStatic
    fun setWXFileProvider(authority: String?) {}

    @JvmStatic
    fun setQQZone(appId: String?, appKey: String?) {}

    @JvmStatic
    fun setQQFileProvider(authority: String?) {}
}

class UMShareAPI private constructor() {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    companion object {
        private val instance = UMShareAPI()

        @JvmStatic
        fun get(context: Context): UMShareAPI = instance
    }
}
