/*
 * Drives a body-photo flow for a view: it loads models and then specs, and turns a captured image
 * into a picture result. Making a picture starts in startMakePicture, which stores the spec id in
 * mSpecId. Next it asks for an upload key and URL, PUTs the file's bytes to that URL, and finally
 * posts the spec id and key to get the result. Every network step goes through request with the
 * call, a response handler and two callbacks that send an error message to the view. All results
 * and errors reach the view through its nullable reference, so nothing is shown once it is gone.
 */
package com.cymezo.lwcamera.module.imagePhoto.mvp.presenter

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.google.gson.JsonObject
import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.body.contract.SpecsModelsView
import com.cymezo.lwcamera.config.AppConfig
import com.cymezo.lwcamera.http.HttpFactory
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class NewImageCameraPresenter(val mContext: Context) : BaseKotlinPresenter<SpecsModelsView>() {

    /**
     * Shared between startMakePicture, which sets it, and getPicture, which reads it when posting.
     * Each new call overwrites it, even with null.
     */
    var mSpecId: String? = null

    fun initData() {
        getModels()
    }

    /**
     * A null or empty spec id never uploads anything. The file is only used when a spec id is
     * present.
     */
    fun startMakePicture(file: String, specId: String?) {
        mSpecId = specId

        // Without a spec id the spec list is loaded again instead of uploading
        if (specId.isNullOrEmpty()) {
            getBodySpecs()
        } else {
            getUploadAddress(file)
        }

    }

    /**
     * The spec list is requested only after the model list succeeds, so a failed model load also
     * leaves the specs unloaded.
     */
    private fun getModels() {
        request(
            {
                HttpFactory.apiService().getBodyModels()
            },
            {
                // This checks the code field in the response body, not the HTTP status.
                if (200 == it.code) {
                    view?.showModels(it)
                    getBodySpecs()
                } else {
                    view?.onError(it?.error.toString())
                }
            },
            {
                view?.onError(it.toString())
            },
            {
                view?.onError("未检测到网络")
            })
    }

    fun getBodySpecs() {
        request(
            {
                HttpFactory.apiService().getBodySpecs()
            },
            {
                if (200 == it.code) {
                    view?.showSpecs(it)
                } else {
                    view?.onError(it?.error.toString())
                }
            },
            {
                view?.onError(it.toString())
            },
            {
                view?.onError("未检测到网络")
            })
    }

    fun getUploadAddress(file: String) {
        request(
            {
                HttpFactory.apiService().getOriginalOssUrl()
            },
            {
                if (200 == it.code) {
                    // The key is kept to identify the image in getPicture, and the URL is where
                    // the raw bytes go.
                    upOriginalImage(file, it.key, it.url)
                } else {
                    view?.onError(it?.error.toString())
                }
            },
            {
                view?.onError("请求服务器失败，请稍后重试~~")
            },
            {
                view?.onError("未检测到网络")
            })
    }

    private fun upOriginalImage(file: String, imageKey: String, imageUrl: String) {
        LogUtils.d("file:$file,imageKey：：： $imageKey--------imageUrl：：： $imageUrl")
        request(
            {
                // The whole file is read into memory before the request body is built.
                val loadFile: ByteArray = FileIOUtils.readFile2BytesByStream(file)
                val fromFile =
                    loadFile.toRequestBody()
                HttpFactory.uploadService().putFile(imageUrl, fromFile)
            },
            {
                // Unlike the other handlers, this one checks the HTTP status of a raw response, so
                // an error is read from its error body.
                if (200 == it.code()) {
                    LogUtils.d("上传图片成功")
                    getPicture(imageKey)
                } else {
                    view?.onError(it.errorBody()?.string().toString())
                }
            },
            {
                view?.onError("上传图片失败，请稍后重试~")
            },
            {
                view?.onError("未检测到网络")
            })
    }

    /**
     * Compresses the image into the app cache directory and then starts the same upload path with
     * the compressed file. It stops early if that directory cannot be created.
     */
    private fun startZipFile(file: String) {
        if (!FileUtils.createOrExistsDir(AppConfig.cacheDir())) {
            view?.onError("文件创建失败，请重试~！")
            return
        }
        // The NotGifFilter predicate leaves GIF paths uncompressed. Luban skips files smaller than
        // the ignoreBy size, given in kilobytes.
        Luban.with(mContext).load(file)
            .ignoreBy(100)
            .setTargetDir(AppConfig.cacheDir())
            .filter(NotGifFilter.instance)
            .setCompressListener(object : OnCompressListener {
                override fun onSuccess(file: File?) {
                    LogUtils.d("files:" + file?.path)
                    // A null result file reports nothing to the view, so the flow stops without an
                    // error message.
                    file?.path?.let { getUploadAddress(it) }
                }

                override fun onError(e: Throwable) {
                    view?.onError("压缩出错，请重试~！")
                }

                override fun onStart() {}
            }).launch()
    }

    fun getPicture(imageKey: String) {
        request(
            {
                val map = JsonObject()
                // If mSpecId is null, Gson writes the property as JSON null.
                map.addProperty("spec_id", mSpecId)
                map.addProperty("key", imageKey)
                val body: RequestBody =
                    map.toString()
                        .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                HttpFactory.apiService() .postBodyPicture(body)
            },
            {
                if (200 == it.code) {
                    view?.showPictureResult(it)
                } else if (it?.code == 405) {
                    view?.onError("           操作失败          \n图片要求请参见拍摄指南")
                } else {
                    view?.onError(it?.error.toString())
                }
            },
            {
                view?.onError("制作失败，请稍后重试~~")
            },
            {
                view?.onError("未检测到网络")
            })
    }

    // Leaves GIF files out of compression
    private class NotGifFilter : CompressionPredicate {
        /**
         * Returns true only for a non-empty path not ending in .gif, ignoring case. For example,
         * "a.GIF" gives false and "a.jpg" gives true.
         */
        override fun apply(path: String?): Boolean {
            return (!TextUtils.isEmpty(path) && !path!!.toLowerCase()
                .endsWith(".gif"))
        }

        companion object {
            val instance = NotGifFilter()
        }
    }
}
