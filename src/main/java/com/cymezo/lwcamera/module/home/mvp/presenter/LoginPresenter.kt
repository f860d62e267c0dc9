/*
 * Runs WeChat and QQ sign-in for the login screen: it checks that the app is installed, gets a
 * code or token from the platform SDK, and posts it to the server with launchRequest.
 * LoginPresenter reports each outcome to its LoadingView through loginSuccess or onError. When the
 * server answers with a non-empty credential, a CommonDialog lets the user pick between the
 * account already stored on the server and a bind call made with that credential. Both confirm
 * paths end in the view's loginSuccess.
 */
package com.cymezo.lwcamera.module.home.mvp.presenter

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.google.gson.JsonObject
import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.CKApplication
import com.cymezo.lwcamera.config.AppConfig
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.module.common.dialog.CommonDialog
import com.cymezo.lwcamera.module.common.dialog.CommonDialog.CommonDialogListener
import com.cymezo.lwcamera.module.home.activity.LoginActivity
import com.cymezo.lwcamera.module.home.mvp.view.LoadingView
import com.cymezo.lwcamera.util.PackageUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * mContext must be a LoginActivity for the QQ login and for both dialogs, because the code casts
 * it to one there; any other Context throws ClassCastException.
 */
class LoginPresenter(
    val mContext: Context
) : BaseKotlinPresenter<LoadingView>() {

    fun loginWechat() {
        // 1 identifies WeChat for the install check
        if (!PackageUtils.isAppInstalled(mContext, 1)) {
            getView()?.onError("未安装微信")
            return
        }
        // The SDK request carries no result. The WeChat outcome comes back through
        // dealWechatLoginCode as an error code plus an optional auth code.
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo"
        CKApplication.getWeChatApi().sendReq(req)
    }

    fun loginQQ() {
        // 4 identifies QQ for the install check
        if (!PackageUtils.isAppInstalled(mContext, 4)) {
            getView()?.onError("未安装QQ")
            return
        }
        // A new Tencent instance is made on each call, built with the application context rather
        // than the activity.
        var mTencent: Tencent? = Tencent.createInstance(
            "YOUR_QQ_APP_ID",
            mContext.applicationContext
        )
        // The "all" scope is passed to login, and the listener below gets the SDK's result on the
        // activity that was cast here.
        mTencent!!.login(mContext as LoginActivity, "all", object : IUiListener {

            override fun onComplete(response: Any?) {
                LogUtils.d(response.toString())
                val mAccessToken: String
                val mOpenId: String
                val mExpires: String
                // getString throws when a key is missing, and the empty catch below takes that
                // exception. In that case, and when any of the three values is empty, the attempt
                // ends with no view callback.
                val json = response as JSONObject
                try {
                    mOpenId = json.getString("openid")
                    mAccessToken = json.getString("access_token")
                    mExpires = json.getString("expires_in")
                    if (!TextUtils.isEmpty(mAccessToken) && !TextUtils.isEmpty(
                            mExpires
                        ) && !TextUtils.isEmpty(mOpenId)
                    ) {
                        // The token and openid are set on the SDK instance before the server
                        // check, which gets the openid as its first argument.
                        mTencent!!.setAccessToken(mAccessToken, mExpires)
                        mTencent!!.openId = mOpenId
                        loginQQCheck(mOpenId, mAccessToken)
                    }
                } catch (e: Exception) {
                }

            }

            override fun onCancel() {
                getView()?.onError("用户取消授权登录")

            }

            override fun onError(p0: UiError?) {
                getView()?.onError("登陆异常！")

            }

            // Warnings from the SDK are ignored, and the user is not told of them.
            override fun onWarning(p0: Int) {

            }

        })
    }

    fun dealWechatLoginCode(errorCode: Int, code: String?) {
        // Only three error codes are handled. Any other code, or ERR_OK with a null code, ends
        // with no callback to the view.
        when (errorCode) {
            com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK -> {
                LogUtils.d("code:$code")
                code?.let {
                    loginWechatCheck(it)
                }

            }
            com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                getView()?.onError("用户拒绝授权登录")
            }
            com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL -> {
                getView()?.onError("用户取消授权登录")

            }
        }
    }

    /**
     * Sends the WeChat auth code to the server.
     */
    private fun loginWechatCheck(code: String) {
        // The four lambdas are, in order: build and send the request, handle the parsed reply,
        // report a request failure, and report that no network was found.
        launchRequest({
            val jsonObject = JsonObject()
            jsonObject.addProperty("code", code)
            val requestBody = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            HttpFactory.getApiService().loginWechat(requestBody)

        }, {
            // A 200 reply with a null or empty credential is a direct login. user_key is saved to
            // SPStaticUtils and to AppConfig, and user_id is saved too. The !! operators throw if
            // bind_user_info or either field is null.
            if (it.code == 200) {
                if (it.credential.isNullOrEmpty()) {
                    SPStaticUtils.put("userKey", it.bind_user_info?.user_key!!)
                    AppConfig.setUserKey(it.bind_user_info?.user_key!!)
                    SPStaticUtils.put("userId", it.bind_user_info?.user_id!!)
                    getView()?.loginSuccess()
                } else {
                    // A non-empty credential starts a choice. Confirm binds with the credential
                    // through loginBind. Cancel stores bind_user_info exactly as the direct path
                    // does.
                    val dialog = CommonDialog.newInstance(
                        "关联提示", "检测到已有关联账号，是否选择与新游客账号关联，关联后原有数据将被清空",
                        "登录老帐号", "关联新账号"
                    )
                    dialog.setListener(object : CommonDialogListener {
                        override fun onConfirm() {
                            loginBind(it.credential!!)
                        }

                        override fun onCancel() {
                            SPStaticUtils.put("userKey", it.bind_user_info?.user_key!!)
                            AppConfig.setUserKey(it.bind_user_info?.user_key!!)
                            SPStaticUtils.put("userId", it.bind_user_info?.user_id!!)
                            getView()?.loginSuccess()
                        }
                    })
                    // The dialog is shown through the activity's fragment manager, tagged
                    // "dialog".
                    dialog.show((mContext as LoginActivity).supportFragmentManager, "dialog")
                }
            } else {
                // On any code other than 200, the reply's error field is passed on as text. This
                // is the string "null" if the field is null.
                getView()?.onError(it.error.toString())
            }
        }, {
            getView()?.onError("获取用户信息失败，请稍后重试！")
        }, {
            getView()?.onError("未检测到网络")
        })
    }


    /**
     * Same flow as loginWechatCheck, but the body is {"openid": code, "access_token":
     * accessToken}, sent to loginQq.
     */
    private fun loginQQCheck(code: String, accessToken: String) {
        launchRequest({
            val jsonObject = JsonObject()
            jsonObject.addProperty("openid", code)
            jsonObject.addProperty("access_token", accessToken)
            val requestBody = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            HttpFactory.getApiService().loginQq(requestBody)

        }, {
            if (it.code == 200) {
                if (it.credential.isNullOrEmpty()) {
                    SPStaticUtils.put("userKey", it.bind_user_info?.user_key!!)
                    AppConfig.setUserKey(it.bind_user_info?.user_key!!)
                    SPStaticUtils.put("userId", it.bind_user_info?.user_id!!)
                    getView()?.loginSuccess()
                } else {
                    val dialog = CommonDialog.newInstance(
                        "关联提示", "检测到已有关联账号，是否选择与新游客账号关联，关联后原有数据将被清空",
                        "登录老帐号", "关联新账号"
                    )
                    dialog.setListener(object : CommonDialogListener {
                        override fun onConfirm() {
                            loginBind(it.credential!!)
                        }

                        override fun onCancel() {
                            SPStaticUtils.put("userKey", it.bind_user_info?.user_key!!)
                            AppConfig.setUserKey(it.bind_user_info?.user_key!!)
                            SPStaticUtils.put("userId", it.bind_user_info?.user_id!!)
                            getView()?.loginSuccess()
                        }
                    })
                    dialog.show((mContext as LoginActivity).supportFragmentManager, "dialog")
                }
            }else{

                getView()?.onError(it.error.toString())
            }
        }, {
            getView()?.onError("获取用户信息失败，请稍后重试！")
        }, {
            getView()?.onError("未检测到网络")
        })
    }

    /**
     * Binds using the server's credential. Success ends in the same loginSuccess call as a direct
     * login.
     */
    private fun loginBind(credential: String) {
        launchRequest({
            val jsonObject = JsonObject()
            jsonObject.addProperty("credential", credential)
            val requestBody = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            HttpFactory.getApiService().bindOAuth(requestBody)

        }, {
            // On 200 this path only calls loginSuccess. It writes nothing to SPStaticUtils or
            // AppConfig, so any stored user key is left as it was.
            if (it.code == 200) {
                getView()?.loginSuccess()
            }else{
                getView()?.onError(it.error.toString())
            }
        }, {
            getView()?.onError("获取用户信息失败，请稍后重试！")
        }, {
            getView()?.onError("未检测到网络")
        })
    }


}
