/*
 * Binds coupons into the receive-coupon row layout, filling in the same amount, name, expiry and
 * note text as the coupon list. It applies no usable or greyed-out styling and sets no button
 * state, so every row looks alike.
 */
package com.cymezo.lwcamera.module.home.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.model.bean.apiV2.Coupon

class ReceiveCouponAdapter : BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.item_receive_coupon_layout, null) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Coupon) {
        val amountTv = helper.getView<TextView>(R.id.amountTv)
        val typeTv = helper.getView<TextView>(R.id.typeTv)
        val validityTimeTv = helper.getView<TextView>(R.id.validityTimeTv)
        val couponNoteTv = helper.getView<TextView>(R.id.couponNoteTv)
        amountTv.text = (item.coupon_amount / 100).toString()
        typeTv.text = item.coupon_name
        // expired_time is multiplied by 1000 because millis2String takes milliseconds, then
        // formatted as a yyyy-MM-dd date.
        validityTimeTv.text = "有效期至：${TimeUtils.millis2String(item.expired_time * 1000, "yyyy-MM-dd")}"
        // When additional_parameters is null the safe call yields null, which leaves the note
        // TextView empty.
        couponNoteTv.text = item.additional_parameters?.coupon_note
    }
}
