/*
 * Drives photo production for the preview screen: startManufacture posts a JSON cutout request,
 * and when the server accepts it with code 200 the returned task id goes to
 * getManufactureTaskResult. That method polls the task, asking again one second later whenever the
 * server answers 482. On 200 it hands the result to the view through one of two callbacks, chosen
 * by isNoCloth. Any other code or failed request reaches the view as onError text. defaultPrice
 * separately fetches app switch settings and applies them only on code 200, otherwise just
 * logging.
 */
package com.cymezo.lwcamera.module.order.mvp.presenter

import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.idphoto.FairLevel
import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.CustomPrarms
import com.cymezo.lwcamera.model.bean.apiV2.ManufactureRequestBean
import com.cymezo.lwcamera.module.order.mvp.view.ManufactureBeanView
import com.cymezo.lwcamera.util.AppSwitchApplier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class PreviewPresenter: BaseKotlinPresenter<ManufactureBeanView>() {
    //换出新的预览
    fun startManufacture(
        originalKey: String,
        selectSpecId: Int,
        fairLevel: FairLevel,
        clothes: String,
        customPrarms: CustomPrarms?,
        isNoCloth: Boolean) {
        launchRequest(
            {
                val manufactureRequestBean = ManufactureRequestBean()
                manufactureRequestBean.apply {
                    key = originalKey
                    spec_id = selectSpecId
                    fair_level = fairLevel
                    // need_resize is always true, and only the single clothes id is sent, wrapped
                    // in a one-element list.
                    need_resize = true
                    custom_params = customPrarms
                    list_clothes_id = arrayListOf(clothes)
                }

                val gson = Gson()
                // The bean is serialized with Gson and posted as a JSON request body.
                val requestBody = gson.toJson(manufactureRequestBean)
                    .toRequestBody("application/json; charset=utf-8".toMediaType())
                HttpFactory.getService().postCutoutAsync(
                    requestBodyJson = requestBody
                )
            },
            {
                if (200 == it.code) {
                    // isNoCloth is passed unchanged through every poll so the final result reaches
                    // the matching view callback.
                    getManufactureTaskResult(it.task_id, isNoCloth)
                } else {
                    view?.onError(it.error.toString())
                }
            },
            { view?.onError("照片制作失败,请稍后重试!") },
            { view?.onError("未检测到网络") }
        )
    }
    //得到照片制作好的结果
    private fun getManufactureTaskResult(taskId: String, isNoCloth: Boolean) {
        launchRequest(
            {
                HttpFactory.getService().getCutoutAsyncTask(taskId = taskId)
            },
            {
                if (it.code == 200) {
                    //成功
                    if (isNoCloth) {
                        view?.showManufacture(it)
                    } else {
                        view?.showManufactureUpdate(it)
                    }
                } else if (it.code == 482) {
                    //处理中
                    launch(Dispatchers.Main) {
                        delay(1000L)
                        getManufactureTaskResult(taskId, isNoCloth)
                    }
                } else {
                    view?.onError(it.error.toString())
                }
            },
            {
                view?.onError("照片制作失败,请稍后重试!")
            },
            { view?.onError("未检测到网络") }
        )
    }

    fun defaultPrice() {
        launchRequest(
            { HttpFactory.getService().getAppSwitch() },
            {
                if (200 == it.code) {
                    LogUtils.d("缓存服务器价格正常!! 使用服务器价格")
                    // Server values are applied only here; on any other outcome nothing is
                    // applied, and the log records that local default prices are used.
                    AppSwitchApplier.apply(it)
                } else {
                    LogUtils.d("缓存服务器价格出错!! 使用默认的本地价格")
                }
            },
            { LogUtils.d("缓存服务器价格出错!! 使用默认的本地价格") },
            {}
        )
    }
}
