/*
 * Explain-reason callback that does nothing, so camera or storage denials that can be asked again
 * get no rationale dialog.
 */
package com.cymezo.lwcamera.module.imagePhoto.activity

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.request.ExplainScope

object IgnoreDeniedCameraPermissions : ExplainReasonCallback {
    override fun onExplainReason(executor: ExplainScope, deniedList: MutableList<String>) {
    }
}
