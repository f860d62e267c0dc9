/*
 * Shows a tips dialog whose OK button closes it.
 */
package com.cymezo.lwcamera.module.edit.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.baselib.dialog.AppDialog
import org.jetbrains.anko.sdk27.coroutines.onClick

class ChangeClothTipsDialog : AppDialog() {

    companion object {
        /**
         * Attaches an empty Bundle, so the fragment always has non-null arguments, matching the
         * non-null Bundle that initArguments takes.
         */
        fun newInstance(): ChangeClothTipsDialog {
            val fragment = ChangeClothTipsDialog()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.dialog_change_cloth_tips
    }

    override fun initArguments(bundle: Bundle) {
    }

    override fun initViewAndEvent(view: View) {
        // requireView() throws if the fragment has no view, so this depends on being called after
        // the layout exists.
        val okBtn = requireView().findViewById<Button>(R.id.okBtn)
        okBtn.onClick {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
