/*
 * Shows two edit-screen dialogs in a bare AppCompatActivity and taps their buttons. show adds each
 * dialog through the host's fragment manager and idles the main looper so its view is created;
 * after a tap, isAdded being false means the dialog dismissed itself.
 */
package com.cymezo.lwcamera.module.edit.dialog

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.module.shoot.tap
import com.cymezo.lwcamera.module.shoot.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditDialogsTest {
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun show(dialog: androidx.fragment.app.DialogFragment) = dialog.also {
        it.show(host.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun clothTipsCloseOnOk() {
        val dialog = show(ChangeClothTipsDialog.newInstance())
        assertTrue("知道了" in texts(dialog.requireView()))
        tap(dialog.requireView().findViewById<View>(R.id.okBtn))
        assertFalse(dialog.isAdded)
    }

    @Test
    fun downloadFailOffersToShootAgainOrToRetry() {
        val chosen = mutableListOf<String>()
        val listener = object : DownloadFailDialog.onClickListener {
            override fun onShoot() { chosen += "shoot" }
            override fun onRefresh() { chosen += "refresh" }
        }
        // Each button gets a new dialog, because the previous tap already dismissed the old one;
        // all of them share one listener.
        for (button in listOf(R.id.shootBtn, R.id.refreshBtn)) {
            val dialog = show(DownloadFailDialog.newInstance().apply { setOnClickListener(listener) })
            tap(dialog.requireView().findViewById<View>(button))
            assertFalse(dialog.isAdded)
        }
        // The list follows the button order, so shootBtn must reach onShoot and refreshBtn
        // onRefresh.
        assertEquals(listOf("shoot", "refresh"), chosen)
    }
}
