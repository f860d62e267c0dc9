/*
 * Explain-reason callback for the album storage request; its handler does nothing with the scope
 * or the permission list.
 */
package com.cymezo.lwcamera.module.wedding.activity

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.request.ExplainScope

internal object AlbumPermissionDeniedHandler : ExplainReasonCallback {

    override fun onExplainReason(scope: ExplainScope, permissions: List<String>) {
    }
}
