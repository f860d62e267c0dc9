/*
 * Invoice entry screen that opens the issue, record and title screens, and whose start function
 * sets the caller headers the invoice requests carry.
 */
package com.cymezo.invoice.activity

import android.app.Activity
import android.content.Intent
import com.cymezo.invoice.R
import com.cymezo.invoice.net.invoiceHeaders
import kotlinx.android.synthetic.main.activity_invoice_main.*

/**
 * Invoice home: issue an invoice, the records, the titles.
 */
class InvoiceMainActivity : BaseInvoiceActivity() {

    override fun contentViewId() = R.layout.activity_invoice_main

    override fun initEvent() {
        super.initEvent()
        tvIssue.onClickListener { startActivity<ChooseOrderActivity>() }
        tvRecord.onClickListener { startActivity<InvoiceRecordActivity>() }
        tvTitles.onClickListener { startActivity<InvoiceTitleActivity>() }
    }

    // REORDER_TO_FRONT brings the running home screen forward instead of creating another one;
    // refreshInvoices does the same.
    fun returnToHome() = startActivity(Intent(this, InvoiceMainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))

    fun refreshInvoices() = returnToHome()

    companion object {
        /**
         * The app code, user key, version and channel identify the caller to the invoice API.
         */
        fun start(context: Activity, appKey: String, userKey: String, version: String, channel: String) {
            // Set before the screen opens because the request interceptor reads these headers on
            // every call; a later start replaces the whole map.
            invoiceHeaders = mapOf("App-Key" to appKey, "User-Key" to userKey, "Software-Version" to version, "Client-Type" to channel)
            context.startActivity(Intent(context, InvoiceMainActivity::class.java))
        }
    }
}
