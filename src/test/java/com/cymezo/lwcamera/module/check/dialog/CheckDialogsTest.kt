/*
 * Exercises the two photo-check result dialogs inside a bare AppCompatActivity host. show adds a
 * dialog through the host's fragment manager and idles the main looper so its view exists before
 * requireView; the tap extension then clicks a child view by id. The details counter records
 * listener callbacks, and isAdded tells whether a button dismissed the dialog.
 */
package com.cymezo.lwcamera.module.check.dialog

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.module.shoot.activity.NewCameraXActivity
import com.cymezo.lwcamera.module.shoot.tap
import com.cymezo.lwcamera.module.shoot.texts
import com.cymezo.testsupport.toasted
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CheckDialogsTest {
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Counts onClick callbacks; each test expects one callback, from the details button.
     */
    private var details = 0

    private fun <D : DialogFragment> show(dialog: D) = dialog.also {
        it.show(host.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun DialogFragment.tap(id: Int) = tap(requireView().findViewById<View>(id))

    @Test
    fun successDialogSharesToWeChatAndOpensTheDetails() {
        val dialog = show(CheckSuccessDialog.newInstance("wx-id").apply {
            setOnClickListener(object : CheckSuccessDialog.onClickListener { override fun onClick() { details++ } })
        })
        assertTrue(texts(dialog.requireView()).containsAll(listOf("照片检测通过", "分享给微信好友", "分享到朋友圈", "查看详情")))
        dialog.tap(R.id.shareWechatLayout)
        // No WeChat app is installed under Robolectric, so the share row ends in this toast.
        assertTrue(toasted("请先安装微信！"))
        dialog.tap(R.id.showDetailTv)
        assertEquals(1, details)
        assertFalse(dialog.isAdded)
        // A second dialog, with no listener set, checks that the close icon alone dismisses it.
        show(CheckSuccessDialog.newInstance("wx-id")).also { it.tap(R.id.closeImg) }.also { assertFalse(it.isAdded) }
    }

    @Test
    fun errorDialogRetakesWithTheCameraOrOpensTheDetails() {
        val dialog = show(CheckErrorDialog.newInstance("wx-id").apply {
            setOnClickListener(object : CheckErrorDialog.onClickListener { override fun onClick() { details++ } })
        })
        dialog.tap(R.id.shootBtn)
        // shootBtn starts NewCameraXActivity from the host but leaves the dialog added, unlike
        // showDetailTv.
        assertEquals(NewCameraXActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        assertTrue(dialog.isAdded)
        dialog.tap(R.id.showDetailTv)
        assertEquals(1, details)
        assertFalse(dialog.isAdded)
    }
}
