/*
 * Checks the invoice record list and the details screen against server invoices in each state. It
 * covers the status text, button visibility and amounts shown from cents. It also covers resending
 * a successful invoice to an edited address, and how a failed invoice's reason leads to a reissue
 * for its own orders.
 */
package com.cymezo.invoice.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.cymezo.invoice.R
import com.cymezo.testsupport.BackendRule
import com.cymezo.testsupport.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InvoiceRecordActivityTest {
    @get:Rule
    val backend = BackendRule()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Invoices in states 0, 1 and 2 (listed newest first, so in that order), each of two paid orders. */
    private fun invoices() = backend.invoiceUser().let { u ->
        listOf(2 to "税号与名称不符", 1 to "", 0 to "").map { (state, remark) ->
            val orders = List(2) { backend.paidOrder(u).apply { invoiced = true }.order_id }
            // Fees are 990, 1980 and 2970 cents for states 0, 1 and 2, so the successful row shows
            // 19.8元 and INV2 shows 29.7元. Only state 2 carries a remark.
            Backend.Invoice(u, "INV$state", 990 * (state + 1), "甲公司", "fin@corp.cn", 1700000000, orders).also {
                backend.server.invoices += it
                backend.server.setInvoiceState(it.invoice_id, state, remark)
            }
        }
    }

    @Test
    fun recordsShowTheirStateResendByMailAndTellTheFailureReason() {
        // Kept so its order ids can be compared with those the reissue chooser lists.
        val failed = invoices().first { it.state == 2 }
        val activity = Robolectric.buildActivity(InvoiceRecordActivity::class.java).setup().get()
        val rows = activity.findViewById<RecyclerView>(R.id.rvRecord).rows(3)
        assertEquals(listOf("开票中", "开票成功", "开票失败"), rows.map { it.text(R.id.tvStatus) })
        // The in-progress invoice has no button; the successful and the failed ones each have one.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), rows.map { it.findViewById<View>(R.id.button).visibility })
        assertEquals(listOf("金额：19.8元", "抬头：甲公司", "发票编号：INV1"), listOf(R.id.tvPrice, R.id.tvHeader, R.id.tvNumber).map { rows[1].text(it) })

        tap(rows[1].findViewById(R.id.button))
        // The resend dialog is prefilled with the invoice's address, and the server must receive
        // the edited address in its only mail.
        val input = shownDialog()
        val email = input.findViewById<EditText>(R.id.et_input)
        assertEquals("fin@corp.cn", email.text.toString())
        email.setText("boss@corp.cn")
        tap(input.findViewById(R.id.tv_confirm))
        idleUntil { toast() == "已发送到指定邮箱" }
        assertEquals("boss@corp.cn", backend.server.mails.single().get("email").asString)

        // The failed row's button shows the stored remark. Confirming closes the records screen
        // and opens the chooser.
        tap(rows[2].findViewById(R.id.button))
        val reason = shownDialog()
        assertEquals("税号与名称不符", reason.findViewById<TextView>(R.id.tv_content).text.toString())
        tap(reason.findViewById(R.id.tv_confirm))
        val reissue = shadowOf(activity).nextStartedActivity
        assertEquals(ChooseOrderActivity::class.java.name, reissue.component!!.className)
        assertTrue(activity.isFinishing)
        val choose = Robolectric.buildActivity(ChooseOrderActivity::class.java, reissue).setup().get()
        // The chooser lists exactly the failed invoice's two orders, even though setup marked them
        // invoiced.
        assertEquals(failed.order_ids.map { "订单编号：$it" }, choose.findViewById<RecyclerView>(R.id.rvOrder).rows(2).map { it.text(R.id.tvOrderId) })
    }

    @Test
    fun aRowOpensTheInvoiceDetails() {
        invoices()
        val records = Robolectric.buildActivity(InvoiceRecordActivity::class.java).setup().get()
        tap(records.findViewById<RecyclerView>(R.id.rvRecord).rows(3)[2])
        val intent = shadowOf(records).nextStartedActivity
        // The third row is INV2, the failed invoice, and its id is the only extra checked.
        assertEquals("INV2", intent.getStringExtra("invoice_id"))

        val details = Robolectric.buildActivity(InvoiceDetailsActivity::class.java, intent).setup().get()
        val root = details.window.decorView
        idleUntil { root.text(R.id.tvStatus) == "开票失败" }
        assertEquals(listOf("金额：29.7元", "抬头：甲公司", "发票编号：INV2", "税号与名称不符"),
            listOf(R.id.tvPrice, R.id.tvHeader, R.id.tvNumber, R.id.tvRemark).map { root.text(it) })

        // Reusing the same intent with an unknown id shows the not-found toast instead of details.
        Robolectric.buildActivity(InvoiceDetailsActivity::class.java, intent.putExtra("invoice_id", "INV9")).setup()
        idleUntil { toast() == "发票不存在" }
    }
}
