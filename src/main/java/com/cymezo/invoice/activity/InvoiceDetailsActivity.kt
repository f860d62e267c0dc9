/*
 * Asks InvoiceRecordViewModel for one invoice and writes its amount, title, number, time, status,
 * e-mail and remark into the screen when the reply arrives.
 */
package com.cymezo.invoice.activity

import android.annotation.SuppressLint
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.cymezo.invoice.R
import com.cymezo.invoice.vmodel.InvoiceRecordViewModel
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.activity_invoice_details.*

/**
 * One invoice, by the extra "invoice_id".
 */
@SuppressLint("SetTextI18n")
class InvoiceDetailsActivity : BaseInvoiceActivity() {

    private val model by viewModels<InvoiceRecordViewModel>()

    override fun contentViewId() = R.layout.activity_invoice_details

    override fun dataProcessing() {
        super.dataProcessing()
        model.errorMessage.observe(this, Observer { Toasty.error(this, "网络超时，请重试").show() })
        model.details.observe(this, Observer {
            val invoice = it.data
            // A failed code or a missing data object shows the error and leaves the fields as they
            // were.
            if (!it.isSuccess() || invoice == null) return@Observer Toasty.error(this, it.error ?: "失败").show()
            // fee is in cents: 1250 becomes 12.5.
            tvPrice.text = "金额：${invoice.fee.toDouble() / 100}元"
            tvHeader.text = "抬头：${invoice.rise_name}"
            tvNumber.text = "发票编号：${invoice.invoice_id}"
            tvTime.text = "开票时间：${invoice.create_time.getFormatTime()}"
            // State 0, 1 and 2 pick a status text; any other value, such as 3, shows empty.
            tvStatus.text = arrayOf("开票中", "开票成功", "开票失败").getOrElse(invoice.state) { "" }
            tvEmail.text = "邮箱：${invoice.email.orEmpty()}"
            tvRemark.text = invoice.remark.orEmpty()
        })
        // A missing extra becomes an empty id and still goes to the server.
        model.loadDetails(intent.getStringExtra("invoice_id").orEmpty())
    }
}
