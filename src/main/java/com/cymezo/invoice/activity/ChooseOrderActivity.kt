/*
 * Lists orders from ChooseOrderViewModel and lets the user check them one by one or all at once.
 * It then opens IssuesInvoiceActivity with the checked ids and their summed price. Orders load on
 * start and on pull-to-refresh, and each successful result refills the adapter. The adapter's
 * checked-change callback keeps the count, total, select-all icon and next button in step. The
 * load observer, adapter callback and click handlers all share orderPrice and chooseAll.
 */
package com.cymezo.invoice.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.cymezo.invoice.R
import com.cymezo.invoice.adapter.ChooseOrderAdapter
import com.cymezo.invoice.vmodel.ChooseOrderViewModel
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.activity_choose_order.*

@SuppressLint("SetTextI18n")
class ChooseOrderActivity: BaseInvoiceActivity(){

    override fun contentViewId() = R.layout.activity_choose_order

    private val model: ChooseOrderViewModel by viewModels()

    private val adapter by lazy { ChooseOrderAdapter() }

    // Sum of the checked orders as the adapter reports it, passed on unchanged as total_price.
    private var orderPrice: Int = 0
    private var chooseAll = false

    override fun dataProcessing() {
        super.dataProcessing()
        model.errorMessage.observe(this, Observer {
            Toasty.error(this, "网络超时，请重试").show()
            // The spinner is cleared on error too, so a failed pull-to-refresh does not keep
            // spinning.
            swipeRefresh.isRefreshing = false
        })
        model.order.observe(this, Observer {
            if (swipeRefresh.isRefreshing) swipeRefresh.isRefreshing = false
            if (it.isSuccess()) {
                layoutEmpty.visibility = if (it.data.isNullOrEmpty()) View.VISIBLE else View.GONE
                // Each successful load, an empty one too, replaces the adapter data, so the
                // selection state, count and total are reset to match.
                chooseAll = false
                orderPrice = 0
                checkBox.setBackgroundResource(R.mipmap.ic_uncheck)
                tvPriceTitle.text = getString(R.string.order_num, 0)
                tvTotalPrice.text = "0.0元"
                adapter.setData(it.data)
                checkBox.onClickListener(400L) { v ->
                    chooseAll = !chooseAll
                    if (chooseAll) {
                        v.setBackgroundResource(R.mipmap.ic_in_checked)
                        adapter.checkAll()
                    } else {
                        v.setBackgroundResource(R.mipmap.ic_uncheck)
                        adapter.unCheckAll()
                    }
                }
            } else layoutEmpty.visibility = View.VISIBLE
        })
        // First load; later loads come only from the swipe refresh listener below.
        model.loadOrder()
    }

    override fun initEvent() {
        super.initEvent()
        btNext.onClickListener {
            startActivity(Intent(this, IssuesInvoiceActivity::class.java).apply {
                putStringArrayListExtra("order_id", adapter.getAllCheckedId())
                putExtra("total_price", orderPrice)
            })
        }
        adapter.setOnCheckedChangeListener { count, totalPrice, chooseAll ->
            orderPrice = totalPrice
            tvPriceTitle.text = getString(R.string.order_num, count)
            // The integer total is divided by 100 for display, so 1250 shows as 12.5元.
            tvTotalPrice.text = "${totalPrice.toDouble() / 100}元"
            // The lambda's chooseAll parameter shadows the field, which is why the field is
            // reached through this here and through this@ChooseOrderActivity below.
            this.chooseAll = chooseAll
            // The next button is clickable only while at least one order is checked.
            if (count > 0) {
                btNext.isClickable = true
                btNext.setBackgroundResource(R.drawable.shape_blue_2dp)
            } else {
                btNext.isClickable = false
                btNext.setBackgroundResource(R.drawable.shape_light_blue_2dp)
            }
            if (this@ChooseOrderActivity.chooseAll) {
                checkBox.setBackgroundResource(R.mipmap.ic_in_checked)
            } else {
                checkBox.setBackgroundResource(R.mipmap.ic_uncheck)
            }
        }
        swipeRefresh.setOnRefreshListener { model.loadOrder() }
    }

    override fun initUI() {
        super.initUI()
        tvPriceTitle.text = getString(R.string.order_num, 0)
        rvOrder.adapter = adapter
    }
}
