package com.cymezo.lwcamera.module.order.activity

import android.app.Activity
import android.os.Looper
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.cymezo.lwcamera.module.home.shownTexts
import com.cymezo.lwcamera.module.home.shownView
import com.cymezo.testsupport.BackendRule
import com.cymezo.testsupport.idleUntil
import com.cymezo.testsupport.toasted
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlinx.android.synthetic.main.activity_order_detail.*

@RunWith(RobolectricTestRunner::class)
class OrderDetailActivityTest {
    // The fake backend owns the orders that addOrder creates and that the delete call removes.
    @get:Rule
    val backend = BackendRule()

    // Opens the detail screen through OrderDetailActivity.start from a plain host with the source
    // "other", then waits, with a longer limit of 30_000, for the given text to appear.
    private fun open(orderId: String, text: String): OrderDetailActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        OrderDetailActivity.start(host, orderId, "other")
        val activity = Robolectric.buildActivity(OrderDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idleUntil(30_000) { text in shownTexts(activity.window.decorView) }
        return activity
    }

    // The idle lets the confirmation dialog tagged "deleteDialog" be created before its confirm
    // button is clicked.
    private fun delete(activity: OrderDetailActivity) {
        activity.deleteBtn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = activity.supportFragmentManager.findFragmentByTag("deleteDialog") as DialogFragment
        shownView(confirm.dialog!!.window!!.decorView, "确定")!!.performClick()
    }

    @Test
    fun showsTheOrderWithItsPhotoAndColourAndDeletesIt() {
        val order = backend.server.addOrder(backend.signIn().key)
        val activity = open(order.order_id, "订单编号：${order.order_id}")
        val texts = shownTexts(activity.window.decorView)
        // The total is fee / 100.0 with two decimals; a fee of 1990 would show "总价：¥19.90".
        assertTrue(texts.containsAll(listOf("订单详情", "一寸", "295×413 px", "未支付", String.format("总价：¥%.2f", order.fee / 100.0))))
        assertEquals(1, activity.previewRv.adapter!!.itemCount)
        // Waits until the first colour swatch has a drawable loaded.
        idleUntil { (activity.colorRv.getChildAt(0) as ImageView).drawable != null }
        delete(activity)
        idleUntil { activity.isFinishing && toasted("订单已删除") }
        // A confirmed delete removes the order from the server, finishes the screen and toasts.
        assertFalse(order.order_id in backend.server.orders)
    }

    @Test
    fun unknownOrderAndFailedDeleteAreReported() {
        val order = backend.server.addOrder(backend.signIn().key)
        // For an unknown id only the screen title can be waited for; the server's not-found answer
        // comes as a toast.
        open("E0", "订单详情")
        idleUntil { toasted("订单不存在") }
        val activity = open(order.order_id, "未支付")
        backend.server.failNext("delete_ele_order/${order.order_id}", 500, "稍后再试")
        delete(activity)
        // The failure toast is a fixed prefix followed by the server's message, and the screen
        // stays open.
        idleUntil { toasted("订单删除失败! 稍后再试") }
        assertFalse(activity.isFinishing)
    }
}
