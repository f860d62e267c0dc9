/*
 * Fetches photo specifications and runs a photo check for a CheckView, passing each result to the
 * view. Each network call goes through the base class's request, which is given the call, a
 * success lambda and two error lambdas. Every error ends in view?.onError, so nothing is shown
 * once the view is gone. The check is a chain: getUploadAddress obtains an upload url and key,
 * uploadPic writes the cropped bytes to that url, and only after it succeeds does checkPhoto send
 * the key with the spec id to be judged.
 */
package com.cymezo.lwcamera.module.check.mvp.presenter

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonObject
import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.check.view.CheckView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class CheckPresenter : BaseKotlinPresenter<CheckView>() {

    //获取热门规格
    fun getHotSpesc() {

        request(
            { HttpFactory.mHttpService.getHomeSpecs() },
            {
                // A body code other than 200 is shown as a toast here, not through the view as the
                // other calls do.
                if (200 == it.code) {
                    view?.showSpecs(it)   //首页热门的规格信息
                } else {
                    ToastUtils.showShort("${it.error}")
                }
            },
            {
                view?.onError("获取热门规格失败")
            }, {
                view?.onError("未检测到网络")
            })
    }

    //获取所有的规格信息
    fun getSpecGroupDetail() {

        request({ HttpFactory.mHttpService.getSpecsGroup() },
            {
                if (it.code == 200) {
                    view?.showSpecsGroups(it)
                } else {
                    view?.onError(it.error.toString())
                }
            }, {
                view?.onError("无法连接到服务器，请重试")
            },
            {
                view?.onError("未检测到网络")
            })
    }

    //获取从后台返回上传照片的地址
    fun getUploadAddress(croppedFileByte: ByteArray?, specId: Int) {
        // Both guards return before any request is made, so a null or zero-length image never
        // reaches the server.
        if (!NetworkUtils.isConnected()) {
            view?.onError("未检测到网络")
            return
        }
        if (croppedFileByte==null || croppedFileByte.isEmpty()){
            view?.onError("检测照片失败，请稍后再试")
            return
        }
        request({ HttpFactory.mHttpService.getOriginalOssUrl() }, {
            if (200 == it.code) {
                // The key from this response is the one checkPhoto sends later, so the bytes must
                // be uploaded to the url returned with it.
                uploadPic(it.key, it.url, croppedFileByte, specId)
            } else {
                view?.onError(it.error.toString())
            }
        }, {
            view?.onError("请求服务器失败，请稍后重试~~")
        }, {
            view?.onError("未检测到网络")
        })
    }

    //上传图片
    private fun uploadPic(imageKey: String, imageUrl: String, croppedFileByte: ByteArray, specId: Int) {
        request({
            val requestBody =
                croppedFileByte.toRequestBody()
            HttpFactory.mUpLoadService.putFile(imageUrl, requestBody)
        }, {
            // isSuccessful is true for any 2xx status, so a 204 reply also moves on to the check.
            if (it.code() == 200 || it.isSuccessful) {
                LogUtils.d("发送成功")
                checkPhoto(imageKey, specId)
            } else {
                view?.onError("检测照片失败请稍后重试~" + it.errorBody()?.string() + "~~")
            }
        }, {
            view?.onError("检测照片失败请稍后重试！！")
        }, {
            view?.onError("未检测到网络")
        })
    }

    /**
     * 检测证件照是否合格
     */
    private fun checkPhoto(imageKey: String, specId: Int) {

        request({
            // For spec 3 and key "k" this builds {"spec_id":3,"key":"k"}.
            val jsonObject = JsonObject().apply {
                addProperty("spec_id", specId)
                addProperty("key", imageKey)
            }
            //将jsonobject转换成JSON字符串，作为RequestBody参数传给Retrofit网络请求
            val requestBody = jsonObject.toString()
                .toRequestBody("application/json; charset=utf-8".toMediaType())
            HttpFactory.mHttpService.checkSpecification(requestBody)
        },
            {
                if (it.code == 200) {
                    view?.showCheckResult(it)
                } else {
                    view?.onError(it.error.toString())
                }
            },
            {
                view?.onError("检测失败~ 请稍后重试")
            }
            , {
                view?.onError("未检测到网络")
            })
    }
}
