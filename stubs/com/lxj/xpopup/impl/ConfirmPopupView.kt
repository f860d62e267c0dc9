// Stand-in for XPopup's confirm popups: with a bound layout, fills tv_title/tv_content (hidden when
// empty) and et_input; tv_cancel closes, tv_confirm closes and reports to the listener.
package com.lxj.xpopup.impl

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.OnInputConfirmListener

open class ConfirmPopupView(context: Context, private val title: CharSequence?, private val content: CharSequence?,
                            private val listener: OnConfirmListener?) : CenterPopupView(context) {
    /**
     * Without bindLayout this stays 0, so show() inflates nothing and the popup is empty, unlike
     * XPopup, which falls back to its own built-in confirm layout.
     */
    private var layoutId = 0

    fun bindLayout(layoutId: Int): ConfirmPopupView = apply { this.layoutId = layoutId }

    override fun getImplLayoutId() = layoutId

    protected fun <T : View> view(name: String): T? = findViewById(resources.getIdentifier(name, "id", context.packageName))

    override fun onCreate() {
        fill(view("tv_title"), title)
        fill(view("tv_content"), content)
        view<View>("tv_cancel")?.setOnClickListener { dismiss() }
        view<View>("tv_confirm")?.setOnClickListener {
            dismiss()
            onConfirm()
        }
    }

    private fun fill(tv: TextView?, text: CharSequence?) {
        tv?.text = text
        tv?.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    protected open fun onConfirm() {
        listener?.onConfirm()
    }
}

class InputConfirmPopupView(context: Context, title: CharSequence?, content: CharSequence?, private val inputContent: CharSequence?,
                            private val hint: CharSequence?, private val listener: OnInputConfirmListener?) :
    ConfirmPopupView(context, title, content, null) {

    override fun onCreate() {
        super.onCreate()
        view<EditText>("et_input")?.let {
            it.setText(inputContent)
            it.hint = hint
        }
    }

    override fun onConfirm() {
        listener?.onConfirm(view<EditText>("et_input")?.text?.toString().orEmpty())
    }
}
