/*
 * Checks that CommonDialog shows the title, message and button labels it was created with, and
 * that each button calls the matching listener method and dismisses the dialog. show creates a
 * dialog with fixed texts, sets the listener, shows it under tag "d" and idles the main looper so
 * requireView works; tap clicks a button, idles again and asserts the dialog is gone.
 */
package com.cymezo.lwcamera.module.common.dialog

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cymezo.ChangkuanPhoto.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonDialogTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * Appended to by the listener, so one string records both which callbacks ran and in what
     * order.
     */
    private var calls = ""

    private fun show(listener: CommonDialog.CommonDialogListener): CommonDialog =
        CommonDialog.newInstance("提示", "是否退出当前账号？", "取消", "确认").also {
            it.setListener(listener)
            it.show(activity.supportFragmentManager, "d")
            shadowOf(Looper.getMainLooper()).idle()
        }

    private fun tap(dialog: CommonDialog, id: Int) {
        dialog.requireView().findViewById<TextView>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun buttonsShowTheirLabelsAndReachTheListener() {
        val listener = object : CommonDialog.CommonDialogListener {
            override fun onConfirm() { calls += "confirm " }
            override fun onCancel() { calls += "cancel " }
        }
        val dialog = show(listener)
        val view = dialog.requireView()
        assertEquals("提示", view.findViewById<TextView>(R.id.commonTitleTv).text.toString())
        assertEquals("是否退出当前账号？", view.findViewById<TextView>(R.id.commonMessageTv).text.toString())
        assertEquals("取消", view.findViewById<TextView>(R.id.commonCancelBtn).text.toString())
        assertEquals("确认", view.findViewById<TextView>(R.id.commonConfirmBtn).text.toString())
        tap(dialog, R.id.commonConfirmBtn)
        // A second dialog is needed for cancel because the confirm tap already removed the first.
        tap(show(listener), R.id.commonCancelBtn)

        // Trace: confirm appends "confirm ", then cancel appends "cancel ", giving "confirm cancel
        // " with its trailing space.
        assertEquals("confirm cancel ", calls)
    }
}
