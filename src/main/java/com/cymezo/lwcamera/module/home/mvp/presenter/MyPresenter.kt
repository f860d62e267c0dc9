/*
 * Loads the current user's profile and logs the user out by swapping the stored user key for a new
 * one from the server. Each call hands launchRequest four lambdas: the request, the response
 * handler, and two failure handlers that report to the LoginView. On success, loginInfo caches
 * name, avatar and bind flag in SPStaticUtils before the view is told. logoutApp ends by calling
 * loginInfo, so the view is refreshed for the new key.
 */
package com.cymezo.lwcamera.module.home.mvp.presenter

import android.content.Context
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.config.AppConfig
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.module.home.mvp.view.LoginView

class MyPresenter(context: Context) : BaseKotlinPresenter<LoginView>() {

    val mContext: Context = context

    //获取登录信息
    fun loginInfo() {
        launchRequest(
            {
                HttpFactory.getApiService().getLoginInfo()
            }, {
            // Only code 200 caches values; any other code sends error's text to the view, which is
            // "null" when error is null.
            if (200 == it.code) {
                SPStaticUtils.put("userName", it.result?.nickname)
                SPStaticUtils.put("userHeader", it.result?.head_url)
                SPStaticUtils.put(
                    "isBindAccount",
                    it.result?.whether_bind_account == true
                )

                getView()?.showLoginInfo(it)
            } else {
                getView()?.onError(it.error.toString())
            }
        }, {
            getView()?.onError("获取用户信息失败，请稍后重试！")
        }, {
            getView()?.onError("未检测到网络")
        }
        )
    }

    // 退出登录；失败时恢复原来的 userKey
    fun logoutApp() {
        // The key is cleared in memory and in SPStaticUtils before the request, so every failure
        // path below must restore oldUserKey.
        val oldUserKey = AppConfig.getUserKey()
        AppConfig.setUserKey("")
        SPStaticUtils.put("userKey", "")
        launchRequest(
            {
                HttpFactory.getApiService().getUserKey()
            }, {
            val isSuccess = 200 == it.code
            if (isSuccess) {
                SPStaticUtils.put("userKey", it.user_key!!)
                AppConfig.setUserKey(it.user_key!!)
                SPStaticUtils.put("userId", it.user_id!!)
                // This runs only after the new key is stored, so the profile is reloaded for it.
                loginInfo()
            } else {
                // This branch shows a toast directly instead of going through the view, then
                // restores the old key.
                ToastUtils.showShort(it.error.toString())
                SPStaticUtils.put("userKey", oldUserKey)
                AppConfig.setUserKey(oldUserKey)
            }
        }, {
            // Both failure handlers restore the old key as well, or the app would be left with an
            // empty key.
            getView()?.onError("退出登录失败,请稍后重试")
            SPStaticUtils.put("userKey", oldUserKey)
            AppConfig.setUserKey(oldUserKey)
        }, {
            getView()?.onError("退出登录失败,请稍后重试")
            SPStaticUtils.put("userKey", oldUserKey)
            AppConfig.setUserKey(oldUserKey)
        }
        )
    }
}
