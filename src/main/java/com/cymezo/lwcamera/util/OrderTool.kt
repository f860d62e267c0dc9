/*
 * Photo saving and mail each run as one call on a shared presenter, which takes a request block
 * followed by success, error and no-network callbacks, and each outcome is shown as a short toast.
 * Saving asks for storage first, and no download starts until that is granted. Printing sends no
 * request from here: it only opens a web page activity with the session token and the photo's
 * identifiers.
 */
package com.cymezo.lwcamera.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.blankj.utilcode.util.PermissionUtils
import com.google.gson.JsonObject
import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.config.AppConfig
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.InfoOrderEle
import com.cymezo.lwcamera.module.order.activity.H5PrintWebPageActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/** The order list's save, e-mail and print actions. */
object OrderTool {
    private val requests = BaseKotlinPresenter<Any>()

    private fun toast(ctx: Context, message: String) = Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()

    /** Downloads every photo of the order into the gallery, once storage may be written. */
    fun saveElePhoto(ele: InfoOrderEle, activity: Activity) {
        // Only a grant leads to downloadPhotos. A denial shows the settings hint, and nothing is
        // fetched.
        PermissionUtils.permission("STORAGE").callback(object : PermissionUtils.SimpleCallback {
            override fun onGranted() = downloadPhotos(ele, activity)

            override fun onDenied() = toast(activity, "没有文件储存权限，请到系统设置检查应用储存权限！")
        }).request()
    }

    private fun downloadPhotos(ele: InfoOrderEle, activity: Activity) {
        toast(activity, "正在保存照片...")
        requests.launchRequest({
            // Each URL is downloaded in turn, and the block counts the files that saveBody reports
            // as written. Each file is named after the order id and the URL's index, so order A1
            // with three URLs gives A1_0.jpg, A1_1.jpg and A1_2.jpg.
            ele.url.withIndex().count { (i, url) ->
                FileUtils.saveBody(HttpFactory.getService().downloadFile(url).execute().body(), "${ele.order_id}_$i.jpg", activity)
            }
        }, {
            // Success needs every file. Two saved out of three shows the failure text, while an
            // order with no URLs counts 0 of 0 and reports success.
            toast(activity, if (it == ele.url.size) "照片已保存到相册" else "照片保存失败，请稍后重试~~")
        }, { toast(activity, "照片保存失败，请稍后重试~~") }, { toast(activity, "未检测到网络") })
    }

    fun sendMail(activity: Activity, orderId: String, mail: String, mailTitle: String, fileName: String, content: String) {
        requests.launchRequest({
            val json = JsonObject().apply {
                addProperty("email", mail)
                addProperty("mail_title", mailTitle)
                addProperty("file_name", fileName)
                addProperty("content", content)
            }
            HttpFactory.getService().postEmail(orderId, json.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
        }, {
            // A reply with a code other than 200 still reaches this callback, and it appends the
            // server's error text to the failure message.
            toast(activity, if (it.code == 200) "邮件已发送，请注意查收" else "邮件发送失败! ${it.error}")
        }, { toast(activity, "邮件发送失败，请稍后重试~~") }, { toast(activity, "未检测到网络") })
    }

    /** Opens the print page, which first asks the server for the photo's print image key. */
    fun startPrint(serialNumber: String, isFair: Boolean, backNumber: Int, ctx: Context) {
        // The token parameter is the Bearer prefix, then the access token and the user id joined
        // by a colon, and the builder encodes it into the query.
        val url = Uri.parse("https://print.example/ipd/").buildUpon()
            .appendQueryParameter("token", "Bearer ${AppConfig.instance.accessToken}:${AppConfig.instance.userId}")
        ctx.startActivity(Intent(ctx, H5PrintWebPageActivity::class.java)
            .putExtra("url", url.toString())
            .putExtra("UserAgent", " app/photoApp")
            .putExtra("serial_number", serialNumber)
            .putExtra("back_number", backNumber)
            .putExtra("is_fair", isFair))
    }
}
