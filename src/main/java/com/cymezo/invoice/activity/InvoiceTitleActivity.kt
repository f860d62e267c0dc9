/*
 * Shows the user's invoice titles and leads to AddTitleActivity, either blank from the add button
 * or with a tapped title passed in to edit it. Each onResume asks InvoiceTitleViewModel to load
 * titles again, and the observer set in dataProcessing switches between the empty layout and the
 * list before giving the rows to the adapter, so changes made on the add screen show up on return.
 */
package com.cymezo.invoice.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.cymezo.invoice.R
import com.cymezo.invoice.adapter.BaseAdapter
import com.cymezo.invoice.net.model.Title
import com.cymezo.invoice.vmodel.InvoiceTitleViewModel
import kotlinx.android.synthetic.main.activity_invoice_title.*

@SuppressLint("SetTextI18n")
class InvoiceTitleActivity : BaseInvoiceActivity() {

    private val model: InvoiceTitleViewModel by viewModels()

    private val adapter: BaseAdapter<Title.DataBean> by lazy {
        newAdapter<Title.DataBean>(R.layout.item_invoice_title) { item, data, _ ->

            item.findViewById<TextView>(R.id.tvTitle).text = data.rise_name

            // A rise_type of 0 shows the tax number, spaced by addSpace; every other type shows
            // the personal label instead.
            when (data.rise_type) {
                0 -> {
                    item.findViewById<TextView>(R.id.tvCompanyTaxNumber).text =
                        "税号：${data.rise_key?.addSpace()}"
                }
                else -> {
                    item.findViewById<TextView>(R.id.tvCompanyTaxNumber).text = "个人"
                }

            }

            // Only state 1 shows the default badge; INVISIBLE keeps its space so rows line up.
            when (data.state) {
                1 -> {
                    item.findViewById<TextView>(R.id.tvDefault).visibility = View.VISIBLE
                }
                else -> {
                    item.findViewById<TextView>(R.id.tvDefault).visibility = View.INVISIBLE
                }
            }


            item.setBackgroundResource(R.drawable.shape_white_5dp)

        }
    }

    override fun contentViewId(): Int {
        return R.layout.activity_invoice_title
    }

    override fun dataProcessing() {
        super.dataProcessing()

        model.title.observe(this, Observer { data ->
            if (data.isSuccess()) {


                // Null and empty both show the empty layout; a failed response changes nothing and
                // keeps the previous list.
                if (data.data.isNullOrEmpty()) {
                    layoutEmpty.visibility = View.VISIBLE
                    rvTitle.visibility = View.GONE
                } else {
                    rvTitle.visibility = View.VISIBLE
                    layoutEmpty.visibility = View.GONE
                }

                adapter.setData(data.data)
            }
        })
    }

    override fun initEvent() {
        super.initEvent()
        btAdd.onClickListener {
            startActivity<AddTitleActivity>()
        }

        adapter.setOnItemClickListener { _, _, item ->
            val intent = Intent(this, AddTitleActivity::class.java)
            // The whole row object goes along as the "title" extra.
            intent.putExtra("title", item)
            startActivity(intent)
        }
    }

    override fun initUI() {
        super.initUI()
        rvTitle.adapter = this.adapter
    }

    override fun onResume() {
        super.onResume()
        model.loadTitle()
    }
}
