/*
 * A dialog fragment that downloads the image at a URL passed to it and saves it locally.
 * newInstance stores the URL in the argument Bundle under "url", and initArguments reads it back
 * into mUrl before initViewAndEvent wires up the clicks. Tapping the copy image calls doSave,
 * which fetches and saves the file on the IO scheduler. It then reports the outcome with toasts:
 * progress on subscribe, failure on error, and on completion success or retry depending on the
 * Boolean recorded by onNext.
 */
package com.cymezo.lwcamera.module.home.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.baselib.dialog.AppDialog
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.util.FileUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick

class ContactDialog : AppDialog() {

    companion object {
        fun newInstance(url : String?): ContactDialog {
            val fragment = ContactDialog()
            fragment.arguments = Bundle().apply {
                putString("url", url)
            }
            return fragment
        }
    }

    /**
     * Null when no URL was passed, in which case tapping the copy image does nothing.
     */
    var mUrl: String? = null

    override fun initArguments(bundle: Bundle) {
        mUrl = bundle.getString("url")
    }


    override fun initViewAndEvent(view: View) {
        dialog?.window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
        }

        view.find<View>(R.id.copyWechatImg).onClick {
            mUrl?.let { url ->
                doSave(url)
            }
        }

        view.find<ImageView>(R.id.closeImg).onClick {
            dismiss()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("CheckResult")
    private fun doSave(url: String) {
        // Written by onNext and read by onComplete, so it stays false if the stream completes
        // without emitting.
        var isSadeSuccess = false
        Observable.just(url)
            .map {
                // The call executes synchronously, which is why this map must run under
                // subscribeOn(Schedulers.io()) rather than on the main thread.
                val call = HttpFactory.service().downloadFile(it)
                val response = call.execute()
                val responseBody = response.body()

                // The Boolean returned by saveBody becomes the stream's single item. The file name
                // uses the current millisecond time, so repeated taps write separate files.
                FileUtils.saveBody(
                        responseBody, "${System.currentTimeMillis()}.jpg",
                        activity!!
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {

                override fun onComplete() {

                    activity?.runOnUiThread {
                        if (isSadeSuccess) ToastUtils.showShort("下载完成！") else ToastUtils.showShort("保存失败! 请稍候重试！")
                    }

                }

                override fun onSubscribe(d: Disposable) {
                    activity?.runOnUiThread(DownloadingToast)
                }

                override fun onNext(t: Boolean) {
                    isSadeSuccess = t
                }

                override fun onError(e: Throwable) {
                    activity?.runOnUiThread(DownloadFailedToast)
                }
            })
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.dialog_contact
    }
}
