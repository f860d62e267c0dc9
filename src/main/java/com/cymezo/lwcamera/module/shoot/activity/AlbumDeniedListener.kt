/*
 * Singleton explain-reason callback that AlbumPermissionRequest registers, so every album storage
 * request shares this one instance.
 */
package com.cymezo.lwcamera.module.shoot.activity

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.request.ExplainScope

object AlbumDeniedListener : ExplainReasonCallback {
    override fun onExplainReason(request: ExplainScope, deniedList: List<String>) {

    }
}
