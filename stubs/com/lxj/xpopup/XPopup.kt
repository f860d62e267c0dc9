// Stand-in for XPopup (com.lxj.xpopup, popups): the Builder sets how a popup closes and hands out
// the popups; each popup is shown in a plain Dialog (see core/BasePopupView).
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.impl.InputConfirmPopupView
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.OnInputConfirmListener

class XPopup private constructor() {
    class Builder(private val context: Context) {
        private var backDismiss = true
        private var outsideDismiss = true

        fun dismissOnBackPressed(dismiss: Boolean) = apply { backDismiss = dismiss }
        fun dismissOnTouchOutside(dismiss: Boolean) = apply { outsideDismiss = dismiss }

        /** Popups here have no drag gesture, so there is nothing to turn off. */
        fun enableDrag(enable: Boolean) = this

        fun asCustom(popup: BasePopupView?): BasePopupView = setUp(requireNotNull(popup))

        fun asConfirm(title: CharSequence?, content: CharSequence?, listener: OnConfirmListener?) =
            setUp(ConfirmPopupView(context, title, content, listener))

        fun asInputConfirm(title: CharSequence?, content: CharSequence?, inputContent: CharSequence?, hint: CharSequence?,
                           listener: OnInputConfirmListener?) =
            setUp(InputConfirmPopupView(context, title, content, inputContent, hint, listener))

        private fun <T : BasePopupView> setUp(popup: T): T =
            popup.also { it.dismissOnBack = backDismiss; it.dismissOnOutside = outsideDismiss }
    }
}
