/*
 * Shows the user's invoice records as a list and lets them act on each one. The records and the
 * results of resending arrive through the view model's observable streams. dataProcessing
 * registers both observers before it calls loadRecords, so the first result is received. Each row
 * is drawn from its state: a successful invoice can be resent by email, and a failed one can show
 * its failure remark. Tapping a row opens the details screen for that invoice.
 */
package com.cymezo.invoice.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.cymezo.invoice.R
import com.cymezo.invoice.net.model.Invoice
import com.cymezo.invoice.vmodel.InvoiceRecordViewModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.activity_invoice_record.*
import kotlinx.android.synthetic.main.item_invoice_record.view.*

@SuppressLint("SetTextI18n")
class InvoiceRecordActivity : BaseInvoiceActivity() {
    private val model by viewModels<InvoiceRecordViewModel>()

    private val adapter by lazy {
        newAdapter<Invoice.DataBean>(R.layout.item_invoice_record) { item, data, _ ->
            item.tvPrice.text = "金额：${data.fee.toDouble() / 100}元"
            item.tvHeader.text = "抬头：${data.rise_name}"
            item.tvNumber.text = "发票编号：${data.invoice_id}"
            item.tvTime.text = "开票时间：${data.create_time.getFormatTime()}"
            // Only states 0, 1 and 2 set the status text and the button. Any other state value
            // changes none of these views.
            when (data.state) {
                0 -> {
                    item.tvStatus.text = "开票中"
                    item.tvStatus.setTextColor(Color.parseColor("#FF6A6A"))
                    item.button.visibility = View.GONE
                }
                1 -> {
                    item.tvStatus.text = "开票成功"
                    item.tvStatus.setTextColor(Color.parseColor("#48A600"))
                    item.button.apply {
                        visibility = View.VISIBLE
                        text = "重新发送"
                    }.onClickListener {
                        showResend(data.invoice_id, data.email)
                    }
                }
                2 -> {
                    item.tvStatus.text = "开票失败"
                    item.tvStatus.setTextColor(Color.parseColor("#333333"))
                    item.button.apply {
                        visibility = View.VISIBLE
                        text = "查看原因"
                    }.onClickListener {
                        showInvoiceFailDialog(data.remark)
                    }
                }
            }
        }
    }

    override fun contentViewId(): Int {
        return R.layout.activity_invoice_record
    }

    override fun dataProcessing() {
        super.dataProcessing()
        model.records().observe(this, Observer {
            if (it.isSuccess()) {
                // A null or empty list shows the empty layout and leaves the adapter's data
                // untouched. Results that are not successful are ignored.
                if (it.data.isNullOrEmpty()) {
                    layoutEmpty.visibility = View.VISIBLE
                } else {
                    layoutEmpty.visibility = View.GONE
                    adapter.data = it.data
                }
            }
        })
        model.sendResult().observe(this, Observer {
            if (it.isSuccess()) {
                Toasty.success(this, "已发送到指定邮箱").show()
            }
        })
        // The loading runs after both observers are registered, so its result goes to the observer
        // above.
        model.loadRecords()
    }

    override fun initEvent() {
        super.initEvent()
        adapter.apply {
            onItemClickListener = { _, _, data ->
                val intent = Intent(this@InvoiceRecordActivity, InvoiceDetailsActivity::class.java)
                intent.putExtra("invoice_id", data.invoice_id)
                startActivity(intent)
            }
        }
    }

    override fun initUI() {
        super.initUI()
        rvRecord.adapter = adapter
    }

    private fun showInvoiceFailDialog(note: String?) {
        XPopup.Builder(this)
            .asConfirm(
                "开票失败",
                note,
                object : OnConfirmListener {
                    override fun onConfirm() {
                        // Confirming the failure dialog starts over at order selection and closes
                        // this screen.
                        startActivity(Intent(this@InvoiceRecordActivity, ChooseOrderActivity::class.java))
                        finish()
                    }
                }
            )
            .bindLayout(R.layout.dialog_invoice_fail)
            .show()
    }

    private fun showResend(id: String, email: String?) {
        XPopup.Builder(this)
            .asInputConfirm(
                "请填写邮箱地址",
                null,
                email,
                "输入邮箱",
                object : OnInputConfirmListener {
                    // The input starts prefilled with the record's email and can be edited. The
                    // success toast comes from the sendResult observer in dataProcessing.
                    override fun onConfirm(text: String) {
                        model.send(id, text)
                    }
                }
            )
            .bindLayout(R.layout.dialog_input_email)
            .show()
    }
}
