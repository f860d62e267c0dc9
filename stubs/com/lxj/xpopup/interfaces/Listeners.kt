// Stand-in for XPopup's listener interfaces.
package com.lxj.xpopup.interfaces

fun interface OnConfirmListener {
    fun onConfirm()
}

fun interface OnInputConfirmListener {
    fun onConfirm(text: String)
}
