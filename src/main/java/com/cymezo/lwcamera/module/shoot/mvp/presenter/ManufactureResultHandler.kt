/*
 * Serves as the callback for a manufacture task response. Code 200 passes the key and bean to the
 * view, 482 asks again later, and any other code sends the error text to onError.
 */
package com.cymezo.lwcamera.module.shoot.mvp.presenter

import com.cymezo.lwcamera.model.bean.apiV2.ManufactureBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ManufactureResultHandler(
    private val presenter: NewCameraPresenter,
    private val key: String,
    private val taskId: String
) : (ManufactureBean) -> Unit {

    override fun invoke(bean: ManufactureBean) {
        if (bean.code == 200) {
            presenter.view?.showManufacture(key, bean)
        } else {
            // Code 482: ask for the task result again after one second
            if (bean.code == 482)
                // This runs in the presenter's own coroutine scope on the main dispatcher, so the
                // one-second wait suspends instead of blocking.
                presenter.launch(Dispatchers.Main) {
                    delay(1000)
                    presenter.getManufactureTaskResult(taskId, key)
                }
            else
                presenter.view?.onError("${bean.error}")
        }
    }
}
