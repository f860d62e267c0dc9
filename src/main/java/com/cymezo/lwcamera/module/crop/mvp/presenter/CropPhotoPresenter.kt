/*
 * Fetches a spec's details by id and hands the response to the attached SpecIdView, or reports a
 * message through its onError.
 */
package com.cymezo.lwcamera.module.crop.mvp.presenter

import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.crop.view.SpecIdView

class CropPhotoPresenter : BaseKotlinPresenter<SpecIdView>() {

    /**
     *  @param specId 根据id获取规格信息
     */
    fun getSpecDetail(specId: Int) {
        // Four blocks go to launchRequest: the request itself, the response handler, then two
        // handlers that only report a fixed error message.
        launchRequest(
                {

                    HttpFactory.instance.getSpecById(specId)

                },
                {
                    // Only code 200 reaches showSearchSpecId; any other code appends the
                    // response's error text to the message.
                    if (it.code == 200) {
                        // Because view is nullable, nothing happens when no view is attached.
                        view?.apply {
                            showSearchSpecId(it)
                        }
                    } else {
                        view?.apply {
                            onError("获取规格信息出错，请稍后重试" + it.error)
                        }
                    }
                },
                {
                    view?.apply {
                        onError("获取规格信息出错，请稍后重试")
                    }
                },
                {
                    view?.apply {
                        onError("未检测到网络")
                    }
                }
        )
    }
}
