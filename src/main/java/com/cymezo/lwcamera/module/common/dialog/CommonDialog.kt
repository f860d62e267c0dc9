/*
 * Confirmation dialog built only through newInstance, which stores four strings in the arguments
 * Bundle. initViewAndEvent reads them back when the view exists. Each button dismisses the dialog
 * and then calls the matching listener method, if one is set.
 */
package com.cymezo.lwcamera.module.common.dialog

import android.os.Bundle
import android.view.View
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.baselib.dialog.AppDialog
import kotlinx.android.synthetic.main.dialog_common.*

/** Title, message and two buttons: the 3rd argument of newInstance labels cancel, the 4th confirm. */
class CommonDialog : AppDialog() {
    // Both methods have empty defaults, so an implementer overrides only the ones it needs.
    interface CommonDialogListener {
        fun onConfirm() {}
        fun onCancel() {}
    }

    // Exposed as a plain field to Java, with setListener as a second way to set it; a null
    // listener makes the buttons only dismiss.
    @JvmField
    var listener: CommonDialogListener? = null

    fun setListener(listener: CommonDialogListener) {
        this.listener = listener
    }

    override fun getContentViewLayoutID() = R.layout.dialog_common

    // Arguments are read in initViewAndEvent instead, via requireArguments, which throws if the
    // dialog was created without newInstance.
    override fun initArguments(bundle: Bundle) {}

    override fun initViewAndEvent(view: View) {
        val args = requireArguments()
        commonTitleTv.text = args.getString("title")
        commonMessageTv.text = args.getString("message")
        commonCancelBtn.text = args.getString("negative")
        commonConfirmBtn.text = args.getString("positive")
        // dismiss runs before the callback, so the listener runs with the dialog already closing.
        commonCancelBtn.setOnClickListener { dismiss(); listener?.onCancel() }
        commonConfirmBtn.setOnClickListener { dismiss(); listener?.onConfirm() }
    }

    companion object {
        fun newInstance(title: String, message: String, negative: String, positive: String) = CommonDialog().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("message", message)
                putString("negative", negative)
                putString("positive", positive)
            }
        }
    }
}
