/*
 * A dialog with two buttons, shoot and refresh, built from its own layout and taking no arguments.
 * Each button closes the dialog and then calls the matching method of an optional listener, which
 * is set through setOnClickListener.
 */
package com.cymezo.lwcamera.module.edit.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.baselib.dialog.AppDialog
import org.jetbrains.anko.sdk27.coroutines.onClick

class DownloadFailDialog : AppDialog() {

    override fun getContentViewLayoutID(): Int = R.layout.dialog_download_fail_layout

    override fun initArguments(bundle: Bundle) {
    }

    override fun initViewAndEvent(view: View) {
        // The dialog is dismissed before the listener is called; if no listener was set, the click
        // only closes the dialog.
        requireView().findViewById<Button>(R.id.shootBtn).onClick {
            dismiss()
            mListener?.onShoot()
        }

        requireView().findViewById<Button>(R.id.refreshBtn).onClick {
            dismiss()
            mListener?.onRefresh()
        }
    }

    companion object {
        fun newInstance(): DownloadFailDialog {
            val fragment = DownloadFailDialog()

            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * Stays null until setOnClickListener is called, so button clicks are safe to handle before a
     * listener exists.
     */
    var mListener: onClickListener? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setOnClickListener(listener: onClickListener) {
        mListener = listener
    }

    interface onClickListener {
        fun onShoot()
        fun onRefresh()
    }
}
