/*
 * Drives the invoice order chooser against the test backend. Picking a row or select-all updates
 * the count and total, and the next button passes the chosen order ids and the total in cents.
 * Refreshes and failed loads end in the empty or timeout state.
 */
package com.cymezo.invoice.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.invoice.R
import com.cymezo.testsupport.BackendRule
import com.cymezo.testsupport.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChooseOrderActivityTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun selectsOneThenAllWithTheirTotalGoesNextAndAnEmptyRefreshClearsThem() {
        val u = backend.invoiceUser()
        val orders = listOf(backend.paidOrder(u), backend.paidOrder(u))
        // This order is never marked paid, so rows(2) settles only when exactly the two paid
        // orders are listed.
        backend.server.addOrder(u.key)
        val activity = Robolectric.buildActivity(ChooseOrderActivity::class.java).setup().get()
        val text = { id: Int -> activity.findViewById<TextView>(id).text.toString() }
        val rows = activity.findViewById<RecyclerView>(R.id.rvOrder).rows(2)

        tap(rows[0])
        assertEquals("已选1个订单" to "9.9元", text(R.id.tvPriceTitle) to text(R.id.tvTotalPrice))

        // The select-all box sits beside the count in the bottom bar. It adds the second order,
        // and 9.9 plus 9.9 gives 19.8.
        tap((activity.findViewById<View>(R.id.tvPriceTitle).parent as View).findViewById(R.id.checkBox))
        assertEquals("已选2个订单" to "19.8元", text(R.id.tvPriceTitle) to text(R.id.tvTotalPrice))

        tap(activity.findViewById(R.id.btNext))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(IssuesInvoiceActivity::class.java.name, next.component!!.className)
        assertEquals(orders.map { it.order_id }.toSet(), next.getStringArrayListExtra("order_id")!!.toSet())
        // The total is passed on as an integer in cents: 1980 for 19.8元.
        assertEquals(1980, next.getIntExtra("total_price", 0))

        // Once the server reports both orders as invoiced, a refresh empties the list and resets
        // the count and total to zero.
        orders.forEach { it.invoiced = true }
        pull(activity.findViewById(R.id.swipeRefresh))
        idleUntil { activity.findViewById<View>(R.id.layoutEmpty).visibility == View.VISIBLE }
        assertEquals("已选0个订单" to "0.0元", text(R.id.tvPriceTitle) to text(R.id.tvTotalPrice))
    }

    @Test
    fun noOrdersARefusalAndAFailedLoadShowTheirStates() {
        val u = backend.invoiceUser()
        val open = { Robolectric.buildActivity(ChooseOrderActivity::class.java).setup().get().findViewById<View>(R.id.layoutEmpty) }
        val empty = open()
        idleUntil { empty.visibility == View.VISIBLE }

        // A 500 still shows the empty state, even though a paid order exists. The dropped request
        // below instead ends in the timeout toast, with the empty view kept hidden.
        backend.server.failNext("invoice/order", 500)
        backend.paidOrder(u)
        val refused = open()
        idleUntil { refused.visibility == View.VISIBLE }

        backend.server.dropNext("invoice/order")
        val timedOut = open()
        idleUntil { toast() == "网络超时，请重试" }
        assertEquals(View.GONE, timedOut.visibility)
    }
}
