/*
 * Fetches background and size-spec lists for a body photo editor and submits an image key with a
 * spec to have a picture made, passing each result or error to the attached BodyView. Every method
 * goes through the inherited request helper with four lambdas: the API call, a response handler
 * that treats code 200 as success, and two failure handlers that report to the view.
 * makeExtraPicture always sends the fixed spec 10005 and, on a non-200 code, retries through
 * makeExtraPictureWhenFail with the caller's spec as refer_spec_id. view is null-checked, so
 * results arriving with no view attached are dropped.
 */
package com.cymezo.lwcamera.module.imagePhoto.mvp.presenter

import com.google.gson.JsonObject
import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.body.contract.BodyView
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.BodyBackgroundResponse
import com.cymezo.lwcamera.model.bean.apiV2.BodyPictureResponse
import com.cymezo.lwcamera.model.bean.apiV2.BodySpecsResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class EditImagePresenter : BaseKotlinPresenter<BodyView>() {

    // Fallback used when the extra picture could not be made directly: asks for it with the original spec as reference.
    private fun makeExtraPictureWhenFail(specId:Int?,imageKey: String?) {
        request({
            val jsonObject = JsonObject()
            // The spec is fixed at 10005 rather than taken from the caller; specId only goes into
            // refer_spec_id, and a null specId or imageKey is written as JSON null.
            jsonObject.addProperty("spec_id", 10005)
            jsonObject.addProperty("refer_spec_id", specId)
            jsonObject.addProperty("key", imageKey)
            val requestJson = jsonObject.toString()
            val body = requestJson.toRequestBody(
                "application/json; charset=utf-8".toMediaTypeOrNull()
            )
            HttpFactory.apiService().postBodyPictureRefer(body)
        },{ it: BodyPictureResponse ->
            if (200 == it.code) {
                view?.showPictureDetail(it)
            } else {
                // There is no further fallback here, so one makeExtraPicture call makes at most
                // two requests.
                view?.onError(it.error.toString())
            }
        },{
            view?.onError(it.toString())
        },{
            view?.onError("未检测到网络")
        })
    }

    /**
     * Backgrounds reach the view only on code 200; any other code shows the response's error field
     * as text.
     */
    fun getBodyBackground() {
        request({
            HttpFactory.apiService().getBodyBackground()
        },{ it: BodyBackgroundResponse ->
            if (200 == it.code) {
                view?.showBackgrounds(it)
            } else {
                view?.onError(it.error.toString())
            }
        },{
            view?.onError(it.toString())
        },{
            view?.onError("未检测到网络")
        })
    }

    fun getBodySpecs() {
        request({
            HttpFactory.apiService().getBodySpecs()
        },{ it: BodySpecsResponse ->
            if (200 == it.code) {
                view?.showSpecs(it)
            } else {
                view?.onError(it.error.toString())
            }
        },{
            view?.onError(it.toString())
        },{
            view?.onError("未检测到网络")
        })
    }

    fun makeExtraPicture(specId:Int?,imageKey: String?) {
        // This message is shown through showError before the request starts, while the failures
        // below go through onError.
        view?.showError("请稍候...")

        request({
            val jsonObject = JsonObject()
            jsonObject.addProperty("spec_id", 10005)
            jsonObject.addProperty("key", imageKey)
            val requestJson = jsonObject.toString()
            val body = requestJson.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            HttpFactory.apiService().postBodyPicture(body)
        },{ it: BodyPictureResponse ->
            if (200 == it.code) {
                view?.showPictureDetail(it)
            } else {
               // A non-200 code starts the refer request instead of reporting an error; the two
               // failure handlers below report directly, with no fallback.
               makeExtraPictureWhenFail(specId,imageKey)
            }
        },{
           view?.onError(it.toString())
        },{
            view?.onError("未检测到网络")
        })
    }

    fun makePicture(specId:Int,imageKey: String?) {

        view?.showError("制作中...")

            request({
                val jsonObject = JsonObject()
                jsonObject.addProperty("spec_id", specId)
                jsonObject.addProperty("key", imageKey)
                val requestJson = jsonObject.toString()
                val body = requestJson.toRequestBody(
                    "application/json; charset=utf-8".toMediaTypeOrNull()
                )
                HttpFactory.apiService().postBodyPicture(body)
            },{ it: BodyPictureResponse ->
                if (200 == it.code) {
                    // Unlike makeExtraPicture, success goes to showPicture, and a non-200 code
                    // goes straight to onError without a retry.
                    view?.showPicture(it)
                } else {
                    view?.onError(it.error.toString())
                }
            },{
                view?.onError(it.toString())
            },{
                view?.onError("未检测到网络")
            })
    }
}
