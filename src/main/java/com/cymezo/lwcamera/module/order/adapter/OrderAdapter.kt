/*
 * Binds one order row: its title, order id, paid state, price and first image. Button visibility
 * is first set from order_state, and then is_print decides the print button on its own.
 */
package com.cymezo.lwcamera.module.order.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.model.bean.apiV2.InfoOrderEle
import com.cymezo.lwcamera.util.DensityUtil

class OrderAdapter : BaseQuickAdapter<InfoOrderEle, BaseViewHolder>(R.layout.item_order_layout) {

    override fun convert(holder: BaseViewHolder, item: InfoOrderEle) {

        val saveBtn = holder.getView<Button>(R.id.saveEleBtn)
        val printBtn = holder.getView<Button>(R.id.goPrintBtn)
        val cancelBtn = holder.getView<Button>(R.id.cancelOrderBtn)
        val payBtn = holder.getView<Button>(R.id.goPayBtn)
        val orderImage = holder.getView<ImageView>(R.id.orderImage)

        // A non-empty exp is shown in brackets after the name.
        if(item.spec_add_params?.exp != null && item.spec_add_params?.exp != "") {
            // For example, spec_name "A" with exp "B" shows "A(B)".
            val name = String.format("%s(%s)", item.spec_name, item.spec_add_params?.exp)
            holder.setText(R.id.orderNameTv, name)
        } else {
            holder.setText(R.id.orderNameTv, item.spec_name)
        }

        // Shows the order number label with the id on the next line.
        holder.setText(R.id.orderIdTv, "订单编号：\n" + item.order_id)

        // Paid orders show save and print and hide pay and cancel; unpaid orders do the reverse.
        if(item.order_state) {
            holder.setText(R.id.orderStateTv, "已支付")
            saveBtn.visibility = View.VISIBLE
            printBtn.visibility = View.VISIBLE
            payBtn.visibility = View.GONE
            cancelBtn.visibility = View.GONE
        } else {
            holder.setText(R.id.orderStateTv, "未支付")
            saveBtn.visibility = View.GONE
            printBtn.visibility = View.GONE
            payBtn.visibility = View.VISIBLE
            cancelBtn.visibility = View.VISIBLE
        }

        // This runs after the paid check, so is_print alone decides the print button. For example,
        // an unpaid order with is_print true shows print next to pay and cancel.
        if(item.is_print) {
            printBtn.visibility = View.VISIBLE
        } else {
            printBtn.visibility = View.GONE
        }

        // The fee is divided by 100 and shown with two decimals. For example, a fee of 1250 shows
        // "总价：¥12.50".
        val price = String.format("%.2f", item.fee / 100.0F)
        holder.setText(R.id.orderPriceTv, "总价：¥$price")

        // firstOrNull gives Glide null instead of throwing when the url list is empty.
        Glide.with(context)
            .load(item.url.firstOrNull())
            .run {
                // The default order image serves as both the error image and the placeholder. A
                // 4dp corner rounding is applied, and a quarter-size thumbnail loads first.
                error(R.mipmap.order_default_img)
                apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(context, 4))))
                thumbnail(0.25F)
                placeholder(R.mipmap.order_default_img)
            }
            .into(orderImage)
    }
}
