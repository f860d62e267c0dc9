/*
 * Runs the settings screen's server calls: guide link, version check, account cancellation,
 * profile fetch and logout. Each method passes an API call to the inherited request helper
 * together with a result handler and two failure handlers. Outcomes go to the attached
 * VersionView, which may be null, or into SPStaticUtils storage. logoutApp chains into loginInfo
 * once a new user key is stored.
 */
package com.cymezo.lwcamera.module.home.mvp.presenter

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.config.AppConfig
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.module.home.mvp.view.VersionView

class SettingPresnseter : BaseKotlinPresenter<VersionView>() {

    /**
     * 获取课程链接
     */
    fun getGuideUrl() {
        // The first lambda makes the call and the second receives the reply. Only code 200 counts
        // as success; any other code goes to the view as the reply's error text.
        request({
            HttpFactory.apiService().getLinkResources("photography_course")
        }, { result ->
            if (200 == result.code) {
                // A 200 reply with an empty url is still treated as an error, so the view only
                // ever receives a non-empty link.
                if (result.url != "") {
                    view?.showUpdateUrl(result.url)
                } else {
                    view?.onError("服务器连接异常~~")
                }
            } else {
                view?.onError(result.error.toString())
            }
        }, {
            view?.onError("服务器连接异常~~")
        }, {
            view?.onError("服务器连接异常~~")
        })
    }

    /**
     * 获取最新版本号
     */
    fun getNewVersion() {
        request({
            HttpFactory.apiService().getVersionCheck()
        }, { result ->
            if (200 == result.code) {
                // The whole reply object goes to the view, which reads the version fields itself.
                view?.showVersion(result)
            } else {
                view?.onError(result.error.toString())
            }
        }, {
            view?.onError("获取新版本信息失败")
        }, {
            view?.onError("获取新版本信息失败")
        })
    }

    /**
     * 注销账号
     */
    fun cancellation() {
        request({
            HttpFactory.apiService().cancelUser()
        }, { result ->
            if (200 == result.code) {
                // Nothing local is changed here; the view is only told of success.
                view?.cancellationSuccess()
            } else {
                view?.onError(result.error.toString())
            }
        }, {
            view?.onError("注销失败，请稍候重试！")
        }, {
            view?.onError("未检测到网络")
        })
    }

    /**
     * 获取用户信息
     */
    fun loginInfo() {
        request({
            HttpFactory.apiService().getLoginInfo()
        }, { result ->
            if (200 == result.code) {
                // On success this only updates stored profile values and never calls the view.
                SPStaticUtils.put("userName", result.result?.nickname)
                SPStaticUtils.put("userHeader", result.result?.head_url)
                // Comparing with true stores false when either the result or the flag is null.
                SPStaticUtils.put("isBindAccount", result.result?.whether_bind_account == true)
            } else {
                view?.onError(result.error.toString())
            }
        }, {
            view?.onError("获取用户信息失败，请稍后重试！")
        }, {
            view?.onError("未检测到网络")
        })
    }


    /**
     * 退出登录
     */
    fun logoutApp() {
        // The local key is cleared before the request, so every failure path below restores oldUserKey.
        val oldUserKey = SPStaticUtils.getString("userKey")
        // The in-memory AppConfig copy and the stored copy are cleared together, so the two stay
        // equal.
        AppConfig.userKey = ""
        SPStaticUtils.put("userKey", "")

        request({
            HttpFactory.apiService().getUserKey()
        }, { result ->
            val isSuccess = 200 == result.code

            if (isSuccess) {
                // A 200 reply must carry user_key and user_id, since !! throws if either is null.
                // Then loginInfo refreshes the cached profile for the new key.
                SPStaticUtils.put("userKey", result.user_key!!)
                AppConfig.userKey = result.user_key!!
                SPStaticUtils.put("userId", result.user_id!!)
                loginInfo()
            } else {
                // A non-200 reply shows a toast instead of calling the view, unlike the other two
                // failure paths.
                ToastUtils.showShort(result.error.toString())
                SPStaticUtils.put("userKey", oldUserKey)
                AppConfig.userKey = oldUserKey
            }
        }, {
            view?.onError("退出登录失败,请稍后重试")
            SPStaticUtils.put("userKey", oldUserKey)
            AppConfig.userKey = oldUserKey
        }, {
            view?.onError("退出登录失败,请稍后重试")
            SPStaticUtils.put("userKey", oldUserKey)
            AppConfig.userKey = oldUserKey
        })
    }
}
