/*
 * A transparent-background dialog whose weChatId travels through its arguments bundle, written by
 * newInstance and read back in initArguments. Its buttons either close it, close it and then
 * notify the registered listener, or share to WeChat or Moments through ShareUtils using the host
 * activity.
 */
package com.cymezo.lwcamera.module.check.dialog

import android.os.Bundle
import android.view.View
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.baselib.dialog.AppDialog
import com.cymezo.lwcamera.util.ShareUtils
import kotlinx.android.synthetic.main.dialog_check_success.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class CheckSuccessDialog : AppDialog() {
    var weChatId: String? = ""
    private var listener: onClickListener? = null

    fun setOnClickListener(listener: onClickListener) {
        this.listener = listener
    }

    companion object {

        /**
         * The "weChatId" key must match the one read in initArguments.
         */
        fun newInstance(weChatId: String): CheckSuccessDialog {
            return CheckSuccessDialog().apply {
                arguments = Bundle().apply {
                    putString("weChatId",weChatId);
                }
            }
        }
    }

    override fun initArguments(bundle: Bundle) {
        weChatId = bundle.getString("weChatId");
    }

    override fun initViewAndEvent(view: View) {
        closeImg.onClick {
            dismiss();
        }
        showDetailTv.onClick {
            // Dismisses first, so the listener runs after the dialog closes; with no listener set,
            // the tap only closes it.
            dismiss();
            listener?.onClick();
        }
        shareWechatLayout.onClick {
            // The dialog must still be attached to an activity here, or the !! throws.
            ShareUtils.shareToWeChat(activity!!);
        }
        sharePengyouLayout.onClick {
            ShareUtils.shareToMoments(activity!!);
        }
    }

    interface onClickListener {
        fun onClick()
    }


    override fun getContentViewLayoutID(): Int {
        return R.layout.dialog_check_success;
    }

    override fun isBackgroundTransparent(): Boolean {
        return true
    }
}
