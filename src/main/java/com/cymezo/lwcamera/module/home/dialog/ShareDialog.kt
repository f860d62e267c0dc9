/*
 * Bottom-sheet dialog that shares one image. A button picks the chat or timeline scene. share()
 * checks the install state, downloads the bytes on an IO thread, decodes them into a bitmap on the
 * main thread, and sends it through the application's WeChat API before closing.
 */
package com.cymezo.lwcamera.module.home.dialog

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.baselib.dialog.AppDialog
import com.cymezo.lwcamera.CKApplication
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.util.PackageUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.dialog_share.*

/** Shares the image at the argument "url" to a WeChat chat or to Moments. */
class ShareDialog : AppDialog() {
    // Set from the arguments in initArguments; an empty string if newInstance was not used.
    private var url = ""

    override fun getContentViewLayoutID() = R.layout.dialog_share

    override fun isShowInBottom() = true

    override fun initArguments(bundle: Bundle) {
        url = bundle.getString("url", "")
    }

    override fun initViewAndEvent(view: View) {
        shareWechatBtn.setOnClickListener { share(SendMessageToWX.Req.WXSceneSession) }
        shareMomentsBtn.setOnClickListener { share(SendMessageToWX.Req.WXSceneTimeline) }
        shareCancelBtn.setOnClickListener { dismiss() }
    }

    private fun share(scene: Int) {
        // The application context outlives the dialog, so toasts from the async callbacks still
        // have a valid context.
        val context = requireContext().applicationContext
        // If PackageUtils reports the app for code 1 as not installed, a toast is shown and no
        // download starts.
        if (!PackageUtils.isAppInstalled(context, 1)) {
            Toast.makeText(context, "请先安装微信！", Toast.LENGTH_SHORT).show()
            return
        }
        // execute() blocks, so fromCallable plus subscribeOn(io) keeps it off the main thread. Any
        // exception, including a null body hitting !!, reaches the error toast.
        Single.fromCallable { HttpFactory.downloadService().downloadFile(url).execute().body()!!.bytes() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bytes ->
                val req = SendMessageToWX.Req()
                // The timestamp makes each request's transaction string unique.
                req.transaction = "card${System.currentTimeMillis()}"
                req.message = WXMediaMessage(WXImageObject(BitmapFactory.decodeByteArray(bytes, 0, bytes.size)))
                req.scene = scene
                CKApplication.getWeChatApi().sendReq(req)
                // The download may finish after the host's state is saved;
                // dismissAllowingStateLoss does not throw in that case.
                dismissAllowingStateLoss()
            }, { Toast.makeText(context, "分享失败，请稍候重试！", Toast.LENGTH_SHORT).show() })
    }

    companion object {
        fun newInstance(url: String) = ShareDialog().apply { arguments = Bundle().apply { putString("url", url) } }
    }
}
