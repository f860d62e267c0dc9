package com.cymezo.invoice.activity

import android.app.Dialog
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.cymezo.invoice.net.invoiceHeaders
import com.cymezo.testsupport.BackendRule
import com.cymezo.testsupport.idleUntil
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** A signed-in user whose key the invoice API sends, as InvoiceMainActivity.start stores it. */
fun BackendRule.invoiceUser(): Backend.User = signIn().also { invoiceHeaders = mapOf("User-Key" to it.key) }

fun BackendRule.paidOrder(u: Backend.User): Backend.Order = server.addOrder(u.key).also { server.markPaid(it.order_id) }

fun BackendRule.title(u: Backend.User, name: String, default: Boolean = false, taxNo: String = "91110000600037341L") =
    Backend.Title(u, server.titles.size + 100).apply {
        rise_name = name; rise_key = taxNo; email = "fin@corp.cn"; state = if (default) 1 else 0
        server.titles += this
    }

/** A user's tap, past the screens' click throttles (at most 1 s). */
fun tap(v: View?) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    v!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * A user's pull down on a SwipeRefreshLayout past its refresh distance. Robolectric runs the spinner's view
 * animation without calling View.onAnimationEnd, the frame that starts the refresh, so that call is made here.
 */
fun pull(v: View?) {
    val at = { action: Int, y: Float -> v!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.width / 2f, y, 0)) }
    at(MotionEvent.ACTION_DOWN, 1f); at(MotionEvent.ACTION_MOVE, 2f); at(MotionEvent.ACTION_MOVE, v!!.height - 1f); at(MotionEvent.ACTION_UP, v.height - 1f)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke((v as ViewGroup).children.first { it is ImageView })
}

fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

fun shownDialog(): Dialog {
    idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
    return ShadowDialog.getLatestDialog()
}

fun RecyclerView.rows(n: Int): List<View> {
    idleUntil { childCount == n }
    return (0 until n).map { getChildAt(it) }
}
