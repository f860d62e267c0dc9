/*
 * Gives app activities a one-call analytics event and a single blocking message popup.
 */
package com.cymezo.lwcamera.base

import androidx.appcompat.app.AlertDialog
import com.cymezo.baselib.base.BaseActivity
import com.cymezo.baselib.base.BasePresenter
import com.cymezo.baselib.base.BaseView
import com.umeng.analytics.MobclickAgent

/** Activity base of the app: click tracking and a modal progress popup. */
abstract class BaseCkActivity<V : BaseView, P : BasePresenter<V>> : BaseActivity<V, P>() {
    private var popup: AlertDialog? = null

    fun trackActivity(eventId: String) = MobclickAgent.onEvent(this, eventId)

    fun showProductionDialog(message: String) {
        // Closes any earlier popup first, so at most one stays open.
        dismissPopup()
        // Not cancelable, so the back key leaves it up until dismissPopup runs.
        popup = AlertDialog.Builder(this).setMessage(message).setCancelable(false).show()
    }

    fun dismissPopup() {
        popup?.dismiss()
        popup = null
    }
}
