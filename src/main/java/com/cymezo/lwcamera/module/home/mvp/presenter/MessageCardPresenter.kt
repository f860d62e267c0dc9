/*
 * Loads the list of message cards into a StringListView and downloads a chosen card image to local
 * storage. getCardList calls onLoading first, then uses launchRequest to route the API response, a
 * failure or a missing network to the view. saveMessageCard downloads and saves the image on an IO
 * thread through CardSaveMapper, then shows the outcome as toasts on the main thread through
 * CardSaveObserver. The observer keeps its own success flag: onNext clears it on a false result
 * and onComplete reads it.
 */
package com.cymezo.lwcamera.module.home.mvp.presenter

import android.content.Context
import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.module.home.mvp.view.StringListView
import com.cymezo.lwcamera.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

class MessageCardPresenter : BaseKotlinPresenter<StringListView>() {
    fun getCardList() {
        view?.onLoading()
        // request, then handlers for response, failure and missing network
        launchRequest({ HttpFactory.apiService().getMessageCards() },
            {
                // Only code 200 counts as success, and a 200 response with a null result makes no
                // further view call.
                if (200 == it.code) {
                    it.result?.let { cards -> view?.showCardList(cards) }
                } else {
                    view?.onError("${it.error}")
                }
            },
            {
                view?.onError("获取留言卡失败！")
            },
            {
                view?.onNoNetwork()
            })
    }

    fun saveMessageCard(url: String, context: Context) {
        var success = true
        // The stream has one item, so onNext runs once with the save result and then onComplete
        // shows the final toast. An exception thrown while saving goes to onError instead, and
        // onComplete is skipped.
        Observable.fromIterable(mutableListOf(url))
                .map(CardSaveMapper(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CardSaveObserver(success))
    }

    class CardSaveMapper(private val context: Context) : Function<String, Boolean> {
        override fun apply(t: String): Boolean {
            return saveCardImage(t)
        }

        private fun saveCardImage(t: String): Boolean {
            // The blocking execute call runs on the IO scheduler, because subscribeOn puts apply
            // there.
            val response: retrofit2.Response<ResponseBody> = HttpFactory.downloadService().downloadFile(t).execute()
            return FileUtils.ImageSaver.saveImage(response.body(),
                    "留言卡${System.currentTimeMillis()}.jpg", context)
        }
    }

    class CardSaveObserver(private var success: Boolean) : Observer<Boolean> {
        override fun onComplete() {
            if (success) {
                ToastUtils.showLong("留言卡已保存\n请到相册里(其他相册/不常用图集)找到「长宽相机」文件夹查看图片")
            } else {
                ToastUtils.showLong("全部照片保存失败! \n请到系统设置检查应用储存权限！")
            }
        }

        override fun onSubscribe(d: Disposable) {
            ToastUtils.showShort("正在下载...")
        }

        override fun onNext(t: Boolean) {
            handleSaveResult(t)
        }

        private inline fun handleSaveResult(t: Boolean) {
            if (!t) {
                this.success = t
                ToastUtils.showShort("保存失败! 请稍候重试！")
            }
        }

        override fun onError(e: Throwable) {
            ToastUtils.showShort("保存失败! 请稍候重试！$e")
        }
    }
}
