/*
 * Turns a local photo into a wedding photo through a chain of server calls. detector asks for an
 * upload address and image key, PUTs the file bytes to that address, submits a wedding task for
 * the key, then polls the task result and hands it to the view. Each step starts only from the
 * previous step's success handler, so the order is fixed. A non-200 code or a failed call ends the
 * chain with view.onError. getWeddingPhotoSpec runs on its own, and initPhotoLibrary chooses local
 * or online beauty from the versions in AppConfig.
 */
package com.cymezo.lwcamera.module.wedding.mvp.presenter

import android.content.Context
import android.graphics.Bitmap
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.FileIOUtils
import com.idphoto.Beauty
import com.idphoto.FairLevel
import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.config.AppConfig
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.WeddingTaskRequest
import com.cymezo.lwcamera.module.wedding.mvp.view.WeddingView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class WeddingCameraPresenter : BaseKotlinPresenter<WeddingView>() {

    private var bitmap: Bitmap? = null

    /**
     * Runs the base cleanup first, then frees the bitmap's pixels if one is held.
     */
    override fun unDispose() {
        super.unDispose()
        bitmap?.recycle()
    }

    private fun getUploadAddress(file: String) {
        //申请原始图片地址
        startKCoroutine({
            // The response gives both the upload URL and the key. The URL is used once for the
            // upload, while the key is carried through to the task request and to the view.
            HttpFactory.apiService().getOriginalOssUrl()
        }, {
            if (it.code == 200) {
                upOriginalImage(file, it.key, it.url)
            } else {
                view?.onError(it.error.toString())
            }
        }, {
            view?.onError("请求服务器失败，请稍后重试~~")
        }, {
            view?.onError("未检测到网络")
        })
    }

    private fun upOriginalImage(file: String, imageKey: String, imageUrl: String) {
        LogUtils.d("file:$file" + ",imageKey：：： ${imageKey}--------imageUrl：：： $imageUrl")
        //上传原片
        startKCoroutine({
            // The whole file is read into memory. A null media type means the body is sent without
            // a Content-Type.
            val ins = FileIOUtils.readFile2BytesByStream(file)
            val body = RequestBody.create(null, ins)
            HttpFactory.uploadService().putFile(imageUrl, body)
        }, {
            // isSuccessful already accepts any 2xx code, so the explicit 200 check adds no case of
            // its own.
            if (it.code() == 200 || it.isSuccessful) {
                LogUtils.d("上传图片成功")
                getWeddingPhotoTaskid(imageKey)
            } else {
                view?.onError(it.errorBody()?.string().toString())
            }
        }, {
            view?.onError("检测照片失败请稍后重试！！")
        }, {
            view?.onError("未检测到网络")
        })
    }

    private fun getWeddingPhotoTaskid(imageKey: String) {
        //申请换装制作
        startKCoroutine({
            // The task asks for the beauty buffer and sends two fair-level entries, both cloned
            // from AppConfig.fairLevel.
            val fairLevelList = ArrayList<FairLevel>()
            fairLevelList.add(AppConfig.fairLevel.clone())
            fairLevelList.add(AppConfig.fairLevel.clone())

            val request = WeddingTaskRequest()
            request.key = imageKey
            request.need_beauty_buffer = true
            request.fair_level_list = fairLevelList
            val json = GsonUtils.toJson(request)
            val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            HttpFactory.apiService().createWeddingPhoto(body)
        }, {
            if (it.code == 200) {
                getWeddingPhotoTaskResult(imageKey, it.task_id)
            } else {
                view?.onError(it.error.toString())
            }
        }, {
            view?.onError("制作结婚照失败，请稍后重试！")
        }, {
            view?.onError("未检测到网络")
        })
    }

    private fun getWeddingPhotoTaskResult(imageKey: String, taskId: String) {
        //获取拍摄的照片信息
        startKCoroutine({
            HttpFactory.apiService().getWeddingPhotoResult(taskId)
        }, {
            if (it.code == 200) {
                view?.onWeddingPhotoResult(imageKey, taskId, it)
            } else if (it.code == 482) {
                // result not ready yet: poll again after a short delay
                launch {
                    delay(500)
                    getWeddingPhotoTaskResult(imageKey, taskId)
                }
            } else {
                view?.onError(it.error.toString())
            }
        }, {
            view?.onError("制作结婚照失败，请稍后重试！")
        }, {
            view?.onError("未检测到网络")
        })
    }

    fun getWeddingPhotoSpec() {
        //获取规格
        startKCoroutine({
            HttpFactory.apiService().getWeddingSpec()
        }, {
            if (it.code == 200) {
                view?.onWeddingSpec(it)
            } else {
                view?.onError(it.error.toString())
            }
        }, {
            view?.onError("制作结婚照失败，请稍后重试！")
        }, {
            view?.onError("未检测到网络")
        })
    }

    public fun detector(photoPath: String) {
        // Public entry point. Only this starts the upload-and-task chain, and results arrive
        // through WeddingView.
        getUploadAddress(photoPath)
    }

    public fun initPhotoLibrary(context: Context) {
        // The version reported by the Beauty library is stored as the server version. If it equals
        // clientBeautyVersion, onLineBeauty is forced to false. Otherwise the flag is left as it
        // was, not set to true.
        val serverBeautyVersion = Beauty().BeautyVersion()
        AppConfig.serverBeautyVersion = serverBeautyVersion
        LogUtils.d("serverBeautyVersion :" + AppConfig.serverBeautyVersion + "--clientBeautyVersion:" + AppConfig.clientBeautyVersion + ":onLineBeauty:" + AppConfig.onLineBeauty)
        if (AppConfig.clientBeautyVersion == AppConfig.serverBeautyVersion) {
            AppConfig.onLineBeauty = false
            LogUtils.d("使用本地美颜")
        } else {
            LogUtils.d("使用在线美颜")
        }
    }
}
