/*
 * Follows the route from the app's third main tab to the invoice home. It checks the headers the
 * invoice API will send, that the home's three entries open the chooser, records and titles
 * screens, and that the chooser lists the user's paid order.
 */
package com.cymezo.invoice.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.invoice.R
import com.cymezo.invoice.net.invoiceHeaders
import com.cymezo.lwcamera.module.home.activity.MainActivity
import com.cymezo.testsupport.BackendRule
import com.cymezo.testsupport.idleUntil
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InvoiceMainActivityTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun myInvoiceRowOpensTheInvoiceHomeAsTheUserAndItsRowsOpenTheirScreens() {
        // This uses plain signIn, not invoiceUser, so the headers checked below must come from the
        // app's own navigation rather than from the test kit.
        val u = backend.signIn()
        val order = backend.paidOrder(u)
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        host.findViewById<TabLayout>(R.id.mainTabLayout).getTabAt(2)!!.view.performClick()
        val row = host.findViewById<View>(R.id.invoiceLayout)
        idleUntil { row.isShown }
        tap(row)
        idleUntil { shadowOf(host).peekNextStartedActivity() != null }
        val start = shadowOf(host).nextStartedActivity
        assertEquals(InvoiceMainActivity::class.java.name, start.component!!.className)
        // The map must match exactly, so any extra or missing header fails this check.
        assertEquals(mapOf("App-Key" to "CHANGKUAN_PHOTO", "User-Key" to u.key, "Software-Version" to "1.5.2", "Client-Type" to "yyb"), invoiceHeaders)

        val main = Robolectric.buildActivity(InvoiceMainActivity::class.java, start).setup().get()
        // The started intent of each tap is taken in turn. The first is reused below to open the
        // chooser as the user would.
        val opened = listOf(R.id.tvIssue, R.id.tvRecord, R.id.tvTitles).map {
            tap(main.findViewById(it))
            shadowOf(main).nextStartedActivity
        }
        assertEquals(listOf(ChooseOrderActivity::class.java, InvoiceRecordActivity::class.java, InvoiceTitleActivity::class.java).map { it.name },
            opened.map { it.component!!.className })

        val choose = Robolectric.buildActivity(ChooseOrderActivity::class.java, opened[0]).setup().get()
        val rows = choose.findViewById<RecyclerView>(R.id.rvOrder).rows(1)
        assertEquals("订单编号：${order.order_id}", rows[0].findViewById<TextView>(R.id.tvOrderId).text)
    }
}
