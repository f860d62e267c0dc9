/*
 * Lets the user type a message of up to 50 characters and turn it into a poster. Typing updates a
 * counter and restyles the confirm button. Tapping the button runs generateMessageCard, which
 * checks the trimmed text, shows a busy label, makes the button unclickable and passes the text to
 * SaveSuccessPresenter. The presenter answers through the MessageErrorView callbacks:
 * generateMessageCardSuccess dismisses the dialog and opens MessageCardActivity with the image
 * URL, while onError restores the button and shows the message.
 */
package com.cymezo.lwcamera.module.order.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.cymezo.ChangkuanPhoto.R
import com.cymezo.baselib.dialog.BaseDialog
import com.cymezo.lwcamera.module.order.mvp.view.MessageErrorView
import com.cymezo.lwcamera.module.home.activity.MessageCardActivity
import com.cymezo.lwcamera.module.order.mvp.presenter.SaveSuccessPresenter

import kotlinx.android.synthetic.main.dialog_save_success.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor

class SaveSuccessDialog : BaseDialog<MessageErrorView, SaveSuccessPresenter>(), MessageErrorView {

    companion object {
        /**
         * No arguments are stored, so the Bundle stays empty and initArguments has nothing to
         * read.
         */
        fun createInstance(): SaveSuccessDialog {
            val args = Bundle()
            val dialog = SaveSuccessDialog()
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Restores the label and clickability that generateMessageCard switched to its busy state, then
     * opens the card screen.
     */
    override fun generateMessageCardSuccess(imgUrl: String) {
        dismiss()
        okBtn.text = "生成我的留言海报"
        okBtn.isClickable = true
        // The !! throws if the dialog is no longer attached to an activity when the result
        // arrives.
        MessageCardActivity.start(activity!!, imgUrl)
    }

    override fun createPresenter(): SaveSuccessPresenter = SaveSuccessPresenter()

    override fun initViewAndEvent(rootView: View) {
        closeImg.onClick {
            dismiss()
        }
        okBtn.onClick {
            //生成留言海报
            generateMessageCard()
        }

        contentEt.onClick {
        }
        contentEt.addTextChangedListener(object : TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable) {
                // The counter uses the raw length, spaces included, while submission checks the
                // trimmed text, so "  hi  " shows 6/50 but sends "hi".
                contentLengthTv.text = "${s.length}/50"
                if (s.isNotEmpty() && s.length <= 50) {
                    // Only the look changes here. The button stays clickable at 0 or 51
                    // characters, and generateMessageCard rejects those cases with a toast.
                    okBtn.background = ContextCompat.getDrawable(activity!!, R.drawable.bg_corner_button)
                    contentLengthTv.textColor = ContextCompat.getColor(activity!!, R.color.normalLightTextColor)
                } else {
                    //改变字数颜色和按钮背景
                    contentLengthTv.textColor = ContextCompat.getColor(activity!!, R.color.orangeRed)
                    okBtn.background = ContextCompat.getDrawable(activity!!, R.drawable.bg_corner_button_disable)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

    }

    /**
     * 提交留言并生成海报
     */
    private fun generateMessageCard() {
        val content = contentEt.text.trim().toString()
        if (content.isEmpty()) {
            Toast.makeText(requireActivity(), "请填写留言内容！", Toast.LENGTH_SHORT).show()
            return
        }
        if (content.length > 50) {
            Toast.makeText(requireActivity(), "内容不能超过50字，请重新输入！", Toast.LENGTH_SHORT).show()
            return
        }
        okBtn.text = "生成海报中..."
        // Blocking clicks until the presenter calls back prevents a second request. Both callbacks
        // set isClickable back to true.
        okBtn.isClickable = false
        mvpPresenter?.generateMessageCard(content)

    }

    override fun onError(message: String) {
        okBtn.isClickable = true
        okBtn.text = "生成我的留言海报"
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()

    }

    override fun initData() {
    }

    override fun getContentViewLayoutID(): Int = R.layout.dialog_save_success

    override fun initArguments(bundle: Bundle) {

    }

    override fun isBackgroundTransparent(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
