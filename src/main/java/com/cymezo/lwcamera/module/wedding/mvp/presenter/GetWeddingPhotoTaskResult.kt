/*
 * Fetches one round of the wedding-photo result for a task id through the main API client.
 */
package com.cymezo.lwcamera.module.wedding.mvp.presenter

import com.cymezo.lwcamera.http.HttpFactory

class GetWeddingPhotoTaskResult(private val taskId :String) {

    suspend operator fun invoke() = HttpFactory.instance.api().getWeddingPhotoResult(taskId)
}
