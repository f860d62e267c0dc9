/*
 * Turns cropped image bytes into a crop order through three chained requests. getUploadAddress
 * fetches an upload key and URL, uploadPic PUTs the bytes to that URL, and generateCropOrders
 * posts an order that names the same key. Each step starts only from the success callback of the
 * one before it, so a failure stops the chain and reports to the view.
 */
package com.cymezo.lwcamera.module.crop.mvp.presenter

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.crop.view.CropView
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.CropGenerateOrders
import com.cymezo.lwcamera.model.bean.apiV2.CustomSpecInfo
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class CropSavePresenter : BaseKotlinPresenter<CropView>() {

    // 根据裁剪生成订单所需参数向服务器发送请求
    private fun generateCropOrders(imgKey: String, cropInfo: CustomSpecInfo) {
        launchRequest(
                {
                    // Sizes are sent as two-element lists in a fixed order: crop_size is [pxWidth,
                    // pxHeight] and file_size is [fileMin, fileMax].
                    var cropGenerateOrders = CropGenerateOrders().also {
                        it.key = imgKey//原图key
                        it.change_bg_and_cut = false
                        it.crop_size = listOf(cropInfo.pxWidth, cropInfo.pxHeight)
                        it.file_size = listOf(cropInfo.fileMin, cropInfo.fileMax)
                        it.ppi = cropInfo.dpi
                        it.server_control_file_size = true
                    }
                    var json = Gson().toJson(cropGenerateOrders)
                    LogUtils.d("jsonObject::" + json)
                    var body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
                    HttpFactory.apiService().postCropOrder(body)
                },
                {
                    // Only a body code of 200 shows the result. Any other code passes the server's
                    // error text to onError.
                    if (it.code == 200) getView()?.showCropResult(it) else getView()?.onError("裁剪生成订单异常 ${it.error}")
                },
                {
                    getView()?.onError("裁剪生成订单异常！~ 请稍后重试~~")
                },
                {
                    getView()?.onError("未检测到网络")
                }
        )
    }

    // 上传裁剪后的图片
    private fun uploadPic(imageKey: String, imageUrl: String, croppedFileByte: ByteArray, cropInfo: CustomSpecInfo) {
        launchRequest(
                {
                    // The body has no media type, so the raw bytes are the whole payload of the
                    // PUT.
                    var body = RequestBody.create(null, croppedFileByte)
                    HttpFactory.uploadService().putFile(imageUrl, body)
                },
                {
                    // Either a 200 code or any 2xx status counts as uploaded. Only then is the
                    // order built, reusing the key that belongs to this upload URL.
                    if (it.code() == 200 || it.isSuccessful) {
                        LogUtils.d("发送成功")
                        generateCropOrders(imageKey, cropInfo)
                    } else {
                        getView()?.onError("生成图片错误,请稍后重试${it.errorBody()?.string()}~~")
                    }
                },
                {
                    getView()?.onError("生成图片错误,请稍后重试~~")
                },
                {
                    getView()?.onError("未检测到网络")
                }
        )
    }

    fun getUploadAddress(croppedFileByte: ByteArray?, cropInfo: CustomSpecInfo) {
        if (!NetworkUtils.isConnected()) {
            getView()?.onError("未检测到网络")
            return
        }

        // A null or zero-length array is rejected before any request is made.
        if (croppedFileByte == null || croppedFileByte.isEmpty()) {
            getView()?.onError("生成图片错误，请稍后再试")
            return
        }
        launchRequest(
                { HttpFactory.apiService().getOriginalOssUrl() },
                {
                    // The key and URL come from the same response and travel together, so the
                    // order refers to the file stored at that URL.
                    if (200 == it.code) uploadPic(it.key, it.url, croppedFileByte, cropInfo) else getView()?.onError("生成图片错误 !${it.error}")
                },
                {
                    getView()?.onError("请求服务器失败，请稍后重试~~")
                },
                {
                    getView()?.onError("未检测到网络")
                }
        )
    }
}
