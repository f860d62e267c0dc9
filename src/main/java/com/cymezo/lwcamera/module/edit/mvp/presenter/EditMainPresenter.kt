/*
 * Submits a photo cutout task and polls for its result, loads the clothes list, and decides
 * between local and online beauty processing. startManufacture posts the request as JSON, and a
 * 200 reply hands the task id to getManufactureTaskResult. That method re-queries every second
 * while the server answers 482, then routes the result to a detail or normal view callback
 * depending on isOriginal. Each launchRequest call passes a request block, a success handler, and
 * two fallback handlers that report fixed error messages to the view.
 */
package com.cymezo.lwcamera.module.edit.mvp.presenter

import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.idphoto.Beauty
import com.idphoto.FairLevel
import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.config.AppConfig
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.manufacture.view.ManufactureView
import com.cymezo.lwcamera.model.bean.apiV2.CustomPrarms
import com.cymezo.lwcamera.model.bean.apiV2.ManufactureRequestBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class EditMainPresenter : BaseKotlinPresenter<ManufactureView>() {

    /**
     * 获取照片抠图结果
     */
    private fun getManufactureTaskResult(taskId: String, isOriginal: Boolean) {
        launchRequest(
            {
                HttpFactory.getApi().getCutoutAsyncTask(taskId)
            },
            { manufacture ->
                //判断报错信息
                if (manufacture.code == 200) {
                    // isOriginal is carried unchanged from startManufacture, so the caller picks
                    // which view method gets the finished result.
                    if (isOriginal) {
                        getView()?.showManufactureDetail(manufacture)
                    } else {
                        getView()?.showManufacture(manufacture)
                    }
                } else if (manufacture.code == 482) {
                    //482时1秒后重新查询
                    launch(Dispatchers.Main) {
                        delay(1000)
                        getManufactureTaskResult(taskId, isOriginal)
                    }
                } else if (manufacture.code == 405) {
                    // Code 405 goes to a dedicated refusal callback instead of the generic error
                    // path.
                    getView()?.onManufactureRefused()
                } else {
                    getView()?.onError(manufacture.error.toString())
                }

            },
            {
                getView()?.onError("照片制作失败,请稍后重试!")
            }, {
                getView()?.onError("未检测到网络")
            }
        )
    }

    /**
     * 提交制作任务，成功后查询制作结果
     */
    fun startManufacture(key: String?, specId: Int?, fairLevel: FairLevel, clothes: String, customParams: CustomPrarms?, isOriginal: Boolean) {
        launchRequest({
            val manufactureRequestBean = ManufactureRequestBean()
            // A null key becomes the literal string "null" through toString rather than failing
            // here.
            manufactureRequestBean.key = key.toString()
            manufactureRequestBean.spec_id = specId
            manufactureRequestBean.fair_level = fairLevel
            // The single clothes id is wrapped in a one-element list to fill the list field.
            manufactureRequestBean.list_clothes_id = arrayListOf(clothes)
            manufactureRequestBean.need_resize = false

            manufactureRequestBean.custom_params = customParams

            val gson = Gson()


            val jsonstr = gson.toJson(manufactureRequestBean)
            // The bean is serialized with Gson and sent with a JSON media type.
            val requesBody = jsonstr.toRequestBody("application/json; charset=utf-8".toMediaType())

            HttpFactory.getApi().postCutoutAsync(requesBody)
        }, {
            if (200 == it.code) {
                // The submit reply only carries a task id, and the actual result comes from
                // polling with it.
                getManufactureTaskResult(it.task_id, isOriginal)
            } else {
                getView()?.onError(it.error.toString())
            }
        }, {
            getView()?.onError("照片制作失败,请稍后重试!")
        }, {
            getView()?.onError("未检测到网络")
        })
    }

    /**
     * 获取所有服装，在编辑页使用
     */
    fun getClothesList() {
        launchRequest({
            HttpFactory.getApi().getClothes()
        }, {
            if (it.code == 200) {
                getView()?.showClothes(it)
            } else {
                getView()?.onError(it.error.toString())
            }
        }, {
            getView()?.onError("获取服装列表失败")
        }, {
            getView()?.onError("未检测到网络")
        })
    }

    /**
     * 初始化美颜算法
     */
    fun initBeauty() {
        // Online beauty is the default, and it is turned off only when the local and online
        // versions compare equal. A version mismatch, or no online version on record, leaves it
        // on.
        AppConfig.setUseOnlineBeauty(true)
        //获取美颜算法版本
        AppConfig.setLocalBeautyVersion(Beauty().BeautyVersion())

        LogUtils.d("本地美颜版本：" + AppConfig.getLocalBeautyVersion() + ",线上美颜版本" + AppConfig.getOnlineBeautyVersion())
        //判断是否使用本地版本的算法
        if (AppConfig.getLocalBeautyVersion() == AppConfig.getOnlineBeautyVersion()) {
            AppConfig.setUseOnlineBeauty(false)
            LogUtils.d("使用本地美颜")
        } else {
            LogUtils.d("使用在线美颜")
        }
    }

}
