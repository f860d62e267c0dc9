/*
 * Makes the camera screen's network calls and passes each reply to the view. Every call goes
 * through request with four parts: the call, a success handler, a failure message and noNetwork.
 * Most success handlers treat code 200 as success and otherwise show the server's error; the
 * upload step checks isSuccessful instead. makePhoto chains three steps: it gets an upload
 * address, uploads the file to it, then starts manufacture with the address key and spec id. The
 * task's result is then fetched through ManufactureResultHandler.
 */
package com.cymezo.lwcamera.module.shoot.mvp.presenter

import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.ManufactureRequestBean
import com.cymezo.lwcamera.model.bean.apiV2.UpOriginalBean
import com.cymezo.lwcamera.specs.view.SpecSearchView
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/** The camera's requests: spec groups, search and detail; upload of the photo, then making it (polled). */
class NewCameraPresenter : BaseKotlinPresenter<SpecSearchView>() {

    /**
     * Every request in this presenter uses this as its no-network handler.
     */
    private val noNetwork: () -> Unit = { view?.onError("未检测到网络") }

    fun loadSpecGroups() = request({ getSpecInfo() }, {
        if (it.code == 200) view?.showSpecGroups(it) else view?.onError("${it.error}")
    }, { view?.onError("获取规格失败，请稍后重试") }, noNetwork)

    fun searchSpecs(keyword: String) = request({ searchSpec(keyword) }, {
        if (it.code == 200) view?.showSpecs(it) else view?.onError("${it.error}")
    }, { view?.onError("搜索规格失败，请稍后重试") }, noNetwork)

    fun loadSpecDetail(specId: Int) = request({ getSpecDetail(specId) }, {
        if (it.code == 200) view?.showSpecId(it) else view?.onError("${it.error}")
    }, { view?.onError("获取规格信息出错，请稍后重试") }, noNetwork)

    fun makePhoto(filePath: String, specId: Int) = request({ fetchUploadAddress() }, {
        // A non-200 reply stops the chain here, so no upload is attempted.
        if (it.code == 200) uploadPhoto(filePath, it, specId) else view?.onError("${it.error}")
    }, { view?.onError("请求服务器失败，请稍后重试~~") }, noNetwork)

    private fun uploadPhoto(filePath: String, address: UpOriginalBean, specId: Int) = request({ upOriginalImage(filePath, address.url) }, {
        // address.key identifies the uploaded file to the manufacture step.
        if (it.isSuccessful) startManufacture(address.key, specId) else view?.onError("上传图片失败，请稍后重试~")
    }, { view?.onError("上传图片失败，请稍后重试~") }, noNetwork)

    private fun startManufacture(key: String, specId: Int) = request({
        // need_resize is always sent as true for these photos.
        val json = Gson().toJson(ManufactureRequestBean().also { it.key = key; it.spec_id = specId; it.need_resize = true })
        HttpFactory.apiService().postCutoutAsync(json.toRequestBody("application/json; charset=utf-8".toMediaType()))
    }, {
        // The task_id from this reply is what the result query uses.
        if (it.code == 200) getManufactureTaskResult(it.task_id, key) else view?.onError("${it.error}")
    }, { view?.onError("照片制作失败,请稍后重试!") }, noNetwork)

    /**
     * Each call makes one query and gives the reply to a new ManufactureResultHandler with the
     * same key and task id.
     */
    fun getManufactureTaskResult(taskId: String, key: String) {
        request({ fetchManufactureTask(taskId) }, ManufactureResultHandler(this, key, taskId),
            { view?.onError("照片制作失败,请稍后重试!") }, noNetwork)
    }
}
