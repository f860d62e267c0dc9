/*
 * A dialog built through newInstance, which stores the extraction code in its arguments;
 * initArguments reads the code back and initViewAndEvent shows it. Save taps, and send-mail taps
 * with a valid address, go to the listener set with setSaveDialogListener and then close the
 * dialog. With no listener set, those taps only close it.
 */
package com.cymezo.lwcamera.module.order.dialog

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.blankj.utilcode.util.RegexUtils
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.baselib.dialog.AppDialog
import kotlinx.android.synthetic.main.dialog_save.*

/** Shows the order's extraction code; saves the photos to the gallery or sends them by e-mail. */
class SaveDialog : AppDialog() {

    interface SaveDialogListener {
        fun onSave()

        fun onSendMail(mail: String, mailTitle: String, fileName: String, content: String)
    }

    companion object {
        fun newInstance(extractionCode: String) = SaveDialog().apply {
            arguments = Bundle().apply { putString("extractionCode", extractionCode) }
        }
    }

    private var listener: SaveDialogListener? = null
    // Empty until initArguments runs. It also stays empty if the argument is missing.
    private var extractionCode = ""

    fun setSaveDialogListener(listener: SaveDialogListener) {
        this.listener = listener
    }

    override fun initArguments(bundle: Bundle) {
        extractionCode = bundle.getString("extractionCode", "")
    }

    override fun getContentViewLayoutID() = R.layout.dialog_save

    override fun initViewAndEvent(view: View) {
        extractionCodeTv.text = "提取码：$extractionCode"
        closeImg.setOnClickListener { dismiss() }
        saveBtn.setOnClickListener {
            listener?.onSave()
            dismiss()
        }
        sendMailBtn.setOnClickListener {
            // Trimmed before the check, so surrounding spaces don't make a valid address fail.
            val mail = mailEt.text.trim().toString()
            // With an invalid address the dialog stays open and the listener is not called.
            if (!RegexUtils.isEmail(mail)) {
                Toast.makeText(requireActivity(), "请输入正确的邮箱地址", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Title, file name and content are passed untrimmed and may be empty.
            listener?.onSendMail(mail, mailTitleEt.text.toString(), fileNameEt.text.toString(), mailContentEt.text.toString())
            dismiss()
        }
    }
}
