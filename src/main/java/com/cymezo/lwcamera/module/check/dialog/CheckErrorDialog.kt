/*
 * An error dialog with a transparent background that lets the user close it, open the camera
 * screen, or dismiss it and hand control to a registered listener to show details.
 */
package com.cymezo.lwcamera.module.check.dialog

import android.os.Bundle
import android.view.View
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.baselib.dialog.AppDialog
import com.cymezo.lwcamera.module.shoot.activity.NewCameraXActivity
import kotlinx.android.synthetic.main.dialog_check_error.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class CheckErrorDialog : AppDialog() {

    companion object {
        /**
         * Passes the ID through the arguments bundle under the key "weChatId", the same key that
         * initArguments reads back.
         */
        fun newInstance(weChatId:String):CheckErrorDialog{
            val dialog=CheckErrorDialog()
            val bundle=Bundle()
            bundle.putString("weChatId",weChatId)
            dialog.arguments=bundle
            return dialog
        }

    }

    var weChatId:String?=""
    private var mListener:onClickListener?=null

    fun setOnClickListener(listener: onClickListener){
        this.mListener=listener
    }

    override fun initArguments(bundle: Bundle) {
        // getString yields null when the key is absent, which replaces the empty-string default.
        weChatId=bundle.getString("weChatId")
    }
    override fun getContentViewLayoutID(): Int {
        return R.layout.dialog_check_error
    }

    override fun isBackgroundTransparent(): Boolean {
        return true
    }

    override fun initViewAndEvent(view: View) {
        closeImg.onClick { dismiss() }
        shootBtn.onClick {
            // Opens the camera screen and leaves this dialog showing.
            requireActivity().startActivity<NewCameraXActivity>()
        }
        showDetailTv.onClick {
            // Dismisses first and then notifies the listener; when no listener is set, the tap
            // only dismisses.
            dismiss()
            mListener?.onClick()
        }
    }


    /**
     * Called when the detail text is tapped, after the dialog is dismissed.
     */
    interface onClickListener{
        fun onClick()
    }

}
