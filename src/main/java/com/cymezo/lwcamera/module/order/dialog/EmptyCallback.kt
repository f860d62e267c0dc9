package com.cymezo.lwcamera.module.order.dialog

import com.cymezo.lwcamera.module.common.dialog.CommonDialog

// Listener that ignores both dialog actions.
class EmptyCallback internal constructor() : CommonDialog.CommonDialogListener {
    /**
     * No-op, for dialogs that need no response to either button.
     */
    override fun onConfirm() {}

    override fun onCancel() {}
}
