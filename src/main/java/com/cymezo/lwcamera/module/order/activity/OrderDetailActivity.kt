/*
 * Shows one order fetched by its id and lets the user delete it. The id comes in as the "orderId"
 * extra from start, and initData asks the presenter for the order. The presenter answers through
 * showInfoOrderEle, through hideInfo after a confirmed delete, or through onError. A tap on a
 * colour scrolls the preview list to the same position, so colours and photos are paired by their
 * order in the two lists.
 */
package com.cymezo.lwcamera.module.order.activity

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.base.BaseCkActivity
import com.cymezo.lwcamera.model.bean.apiV2.InfoOrderEle
import com.cymezo.lwcamera.module.common.dialog.CommonDialog
import com.cymezo.lwcamera.module.order.adapter.ColorDetailAdapter
import com.cymezo.lwcamera.module.order.adapter.PreviewAdapter
import com.cymezo.lwcamera.module.order.mvp.presenter.OrderDetailPresenter
import com.cymezo.lwcamera.module.order.mvp.view.InfoOrderView
import kotlinx.android.synthetic.main.activity_order_detail.*

/** One order: its photos (with print layouts), background colours and delete. */
class OrderDetailActivity : BaseCkActivity<InfoOrderView, OrderDetailPresenter>(), InfoOrderView {

    // One preview row: the made photo's URL and, if the order has one at the same index, its
    // print-layout URL. Either value may be null.
    class PreviewItem(val photoUrl: String?, val printPhotoUrl: String?)

    companion object {
        fun start(context: Context, orderId: String, from: String) {
            context.startActivity(Intent(context, OrderDetailActivity::class.java).putExtra("orderId", orderId))
        }
    }

    // Read on first use. The !! throws if the activity was started without the "orderId" extra, so
    // start is the way in.
    private val orderId by lazy { intent.getStringExtra("orderId")!! }
    private val previewAdapter = PreviewAdapter()
    private val colorAdapter = ColorDetailAdapter()

    override fun getContentViewLayoutID() = R.layout.activity_order_detail

    override fun createPresenter() = OrderDetailPresenter()

    override fun initView() {
        setTitleText("订单详情")
        previewRv.adapter = previewAdapter
        colorRv.adapter = colorAdapter
    }

    override fun initEvent() {
        // a colour shows the photo made with it
        colorAdapter.setOnItemClickListener { _, _, position ->
            colorAdapter.setSelectedPosition(position)
            previewRv.scrollToPosition(position)
        }
        deleteBtn.setOnClickListener {
            val dialog = CommonDialog.newInstance("确认删除订单吗？", "删除订单后，订单将不在列表中展示，确定从服务器删除吗？", "取消", "确定")
            dialog.setListener(object : CommonDialog.CommonDialogListener {
                override fun onConfirm() {
                    // Runs only after the user confirms. It does nothing while the presenter is
                    // null.
                    mvpPresenter?.deleteOrder(orderId)
                }

                override fun onCancel() {
                }
            })
            dialog.show(supportFragmentManager, "deleteDialog")
        }
    }

    override fun initData() {
        mvpPresenter?.getOrderInfo(orderId)
    }

    override fun showInfoOrderEle(bean: InfoOrderEle) {
        nameTv.text = bean.spec_name
        orderIdTv.text = "订单编号：${bean.order_id}"
        stateTv.text = if (bean.order_state) "已支付" else "未支付"
        // fee is in cents: 1999 / 100.0 gives 19.99, shown as 总价：¥19.99.
        priceTv.text = String.format("总价：¥%.2f", bean.fee / 100.0F)
        // A px_size of [295, 413] renders as 295×413 px. A null list leaves the text null.
        sizeTv.text = bean.px_size?.joinToString("×", postfix = " px")
        // Makes one item per url and matches print_url by index. getOrNull gives null when
        // print_url is shorter or missing: 3 urls with 2 print urls leave the third item without a
        // print URL.
        previewAdapter.setList(bean.url.mapIndexed { i, url -> PreviewItem(url, bean.print_url?.getOrNull(i)) })
        // Sets the first colour as selected before the list arrives, so the new data is drawn with
        // it highlighted and no separate notify is needed.
        colorAdapter.setSelectedPositionWithoutNotify(0)
        colorAdapter.setList(bean.back_colors)
    }

    // the order was deleted
    override fun hideInfo() {
        Toast.makeText(this, "订单已删除", Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
