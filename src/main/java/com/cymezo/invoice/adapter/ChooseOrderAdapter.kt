/*
 * Shows orders in a list where each Order.DataBean carries its own checked flag, so the selection
 * lives in the data rather than in the views. Tapping a row flips that bean's flag, redraws only
 * that row, and then reports to the listener the number of checked orders, the sum of their fee
 * values and whether every row is checked. checkAll and unCheckAll set every flag, redraw all rows
 * and report the same way. getAllCheckedId turns the current selection into a list of order_id
 * strings.
 */
package com.cymezo.invoice.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.cymezo.invoice.R
import com.cymezo.invoice.activity.getFormatTime
import com.cymezo.invoice.net.model.Order

class ChooseOrderAdapter : BaseAdapter<Order.DataBean>(layout = R.layout.invoice_item_order) {
    private var listener: ((Int, Int, Boolean) -> Unit)? = null

    /**
     * Fires on row taps and on checkAll/unCheckAll.
     */
    fun setOnCheckedChangeListener(block: (totalCount: Int, totalPrice: Int, allChecked: Boolean) -> Unit) {
        listener = block
    }

    private fun getAllChecked(): List<Order.DataBean> {
        val checkedList = ArrayList<Order.DataBean>()
        this.dataList.forEach { if (it.isChecked) checkedList += it }
        return checkedList
    }

    /**
     * Sums fee over the given beans, starting from 0, so fees 1500 and 250 give 1750, and an empty
     * list gives 0.
     */
    private fun totalPrice(list: List<Order.DataBean>): Int = list.fold(0, { acc, bean -> acc + bean.fee })

    fun checkAll() {
        this.dataList.forEach { it.isChecked = true }
        notifyDataSetChanged()
        notifyChecked()
    }

    fun unCheckAll() {
        this.dataList.forEach { it.isChecked = false }
        notifyDataSetChanged()
        notifyChecked()
    }

    private fun setChecked(position: Int, flag: Boolean) {
        this.dataList[position].isChecked = flag
        // Rebinding just this position makes convert set the CheckBox from the updated flag.
        notifyItemChanged(position)
    }

    private fun toggle(position: Int) {
        val bean = this.dataList[position]
        setChecked(position, !bean.isChecked)
    }

    fun getAllCheckedId(): ArrayList<String> {
        val checkedList = ArrayList<String>()
        this.getAllChecked().forEach {
            checkedList.add(it.order_id)
        }
        return checkedList
    }
    @SuppressLint("SetTextI18n")
    override fun convert(item: View, data: Order.DataBean, position: Int) {
        item.findViewById<TextView>(R.id.tvOrderId)?.text = "订单编号：${data.order_id}"
        item.findViewById<TextView>(R.id.tvTime)?.text = getFormatTime(data.createTime)
        item.findViewById<CheckBox>(R.id.checkBox)?.let {
            it.isChecked = data.isChecked
        }
        // fee is read as hundredths of a yuan, so 1750 is shown as 17.5元.
        item.findViewById<TextView>(R.id.tvPrice)?.text = "${data.fee.toDouble() / 100}元"

        // The click handler captures the position from the time of binding, and toggle runs before
        // notifyChecked so the report already includes the new state.
        item.setOnClickListener {
            toggle(position)
            notifyChecked()
        }
    }

    private fun notifyChecked() {
        listener?.let {
            val allChecked = getAllChecked()
            // All checked means the checked count equals the row count, so an empty list reports
            // 0, 0, true.
            it(allChecked.size, totalPrice(allChecked), allChecked.size == dataList.size)
        }
    }
}
