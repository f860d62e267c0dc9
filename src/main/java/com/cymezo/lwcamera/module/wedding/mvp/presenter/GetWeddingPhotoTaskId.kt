/*
 * Builds a wedding-photo task request for one image key, with two fair-level entries, sends it as
 * a JSON body through the main API client and returns the server's TaskResponse.
 */
package com.cymezo.lwcamera.module.wedding.mvp.presenter

import com.blankj.utilcode.util.GsonUtils
import com.idphoto.FairLevel
import com.cymezo.lwcamera.config.AppConfig
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.TaskResponse
import com.cymezo.lwcamera.model.bean.apiV2.WeddingTaskRequest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class GetWeddingPhotoTaskId(private val key: String) {
    suspend operator fun invoke(): TaskResponse {
        val fairLevelList = mutableListOf<FairLevel>()
        // Both list entries come from AppConfig's current fair level through clone(), one call per
        // entry.
        fairLevelList.add(AppConfig.config.fairLevel.clone())
        fairLevelList.add(AppConfig.config.fairLevel.clone())

        val weddingrequest = WeddingTaskRequest().apply {
            this.key = this@GetWeddingPhotoTaskId.key
            need_beauty_buffer = false
            fair_level_list = fairLevelList
        }

        val json = GsonUtils.toJson(weddingrequest)

        // The body is declared as UTF-8 JSON, the media type the request is posted with.
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())

        // Uses HttpFactory.instance, the client built by createService, not the OSS file client
        // used for uploads and downloads.
        return HttpFactory.instance.api().createWeddingPhoto(requestBody)
    }
}
