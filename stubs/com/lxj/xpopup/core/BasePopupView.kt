// Stand-in for XPopup's popup views: a popup is a FrameLayout holding its layout (getImplLayoutId,
// inflated before onCreate); show() puts it in a plain Dialog, centred or at the bottom.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

open class BasePopupView(context: Context) : FrameLayout(context) {
    internal var dismissOnBack = true
    internal var dismissOnOutside = true
    internal open val popupGravity = Gravity.CENTER
    private var dialog: Dialog? = null

    open fun getImplLayoutId(): Int = 0

    open fun onCreate() {}

    val isShow: Boolean get() = dialog?.isShowing == true

    open fun show(): BasePopupView {
        val shown = dialog ?: Dialog(context).also {
            if (getImplLayoutId() != 0) LayoutInflater.from(context).inflate(getImplLayoutId(), this, true)
            onCreate()
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.setContentView(this)
            it.window?.run {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setGravity(popupGravity)
                setLayout(if (popupGravity == Gravity.BOTTOM) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            dialog = it
        }
        shown.setCancelable(dismissOnBack)
        shown.setCanceledOnTouchOutside(dismissOnOutside)
        // The popup appears with no animation of its own, unlike XPopup, where centre popups scale
        // in and bottom popups slide up by default.
        shown.show()
        return this
    }

    open fun dismiss() {
        dialog?.dismiss()
    }
}

open class CenterPopupView(context: Context) : BasePopupView(context)

open class BottomPopupView(context: Context) : BasePopupView(context) {
    override val popupGravity = Gravity.BOTTOM
}
