/*
 * Centered popup that shows a fixed layout and, when its confirm button is tapped, closes and then
 * calls the listener set through setListener.
 */
package com.cymezo.invoice.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.cymezo.invoice.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * "Submitted" notice; its button closes it and runs the listener.
 */
@SuppressLint("ViewConstructor")
class RequestCommitDialog(context: Context) : CenterPopupView(context) {

    private var listener: (() -> Unit)? = null

    fun setListener(block: () -> Unit) {
        listener = block
    }

    override fun getImplLayoutId() = R.layout.dialog_request_commit

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.btConfirm).setOnClickListener {
            dismiss()
            // With no listener set, the tap only closes the popup.
            listener?.invoke()
        }
    }
}
