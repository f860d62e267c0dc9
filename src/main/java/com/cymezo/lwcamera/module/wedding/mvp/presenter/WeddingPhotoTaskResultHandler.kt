/*
 * Decides what follows one wedding-photo result reply: code 200 tells the presenter the photo is
 * ready, 482 queries again a second later, and any other code shows the reply's error on the view.
 */
package com.cymezo.lwcamera.module.wedding.mvp.presenter

import com.cymezo.lwcamera.model.bean.apiV2.WeddingPhotoResultResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WeddingPhotoTaskResultHandler(
        private val presenter: EditWeddingPresenter,
        private val taskId: String,
        private val userKey: String) {

    operator fun invoke(response: WeddingPhotoResultResponse) {
        when (response.code) {
            200 -> presenter.onWeddingPhotoSuccess(taskId,userKey)
            // result not ready yet: query again after one second
            482 -> {
                // Each 482 reply schedules exactly one more query, so this code sets no limit on
                // how many rounds run.
                presenter.launch(Dispatchers.Main) {
                    delay(1000)
                    presenter.retryWeddingPhotoTaskResult(taskId, userKey)
                }
            }
            else -> presenter.view?.onError(response.error.toString())
        }

    }
}
