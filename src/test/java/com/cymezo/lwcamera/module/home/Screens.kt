package com.cymezo.lwcamera.module.home

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.cymezo.lwcamera.module.home.activity.MainActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The launcher host showing [tab] (0 Home, 1 Contact, 2 My). */
fun openTab(tab: Int): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
    it.mainTabLayout.getTabAt(tab)!!.select()
    idle()
}

/** Taps [row] of [from] and opens the screen that it starts. */
inline fun <reified T : Activity> open(from: Activity, row: View) =
    row.performClick().let { Robolectric.buildActivity(T::class.java, shadowOf(from).nextStartedActivity).setup() }

/** The progress popup of BaseCkActivity. */
fun popupShown() = ShadowDialog.getShownDialogs().any { it is AlertDialog && it.isShowing }
