/*
 * Binds coupon items into the coupon row layout, filling in amount, name, expiry date and note for
 * each row. Every row is styled the same way depending on filterType: the unused tag gives
 * price-coloured text and an enabled "去使用" button, while any other value greys the row out and
 * disables the button. The companion exposes the two tags so callers can set filterType without
 * reaching the private constants.
 */
package com.cymezo.lwcamera.module.home.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.model.bean.apiV2.Coupon

class CouponAdapter : BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.item_coupon_layout, null) {
    // unusedTag shows the coupons as usable, any other tag greys them out
    var filterType = unusedTag
    var selectedIndex = 0

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Coupon) {
        val amountTv = helper.getView<TextView>(R.id.amountTv)
        val yuanTv = helper.getView<TextView>(R.id.yuanTv)
        val typeTv = helper.getView<TextView>(R.id.typeTv)
        val validityTimeTv = helper.getView<TextView>(R.id.validityTimeTv)
        val goUseTv = helper.getView<TextView>(R.id.goUseTv)
        val couponNoteTv = helper.getView<TextView>(R.id.couponNoteTv)
        amountTv.text = (item.coupon_amount / 100).toString()
        typeTv.text = item.coupon_name
        // expired_time is multiplied by 1000 because millis2String expects milliseconds, so a
        // stored value of 1 becomes 1000 ms before being formatted as a yyyy-MM-dd date.
        validityTimeTv.text = "有效期至：${TimeUtils.millis2String(item.expired_time * 1000, "yyyy-MM-dd")}"
        couponNoteTv.text = item.additional_parameters?.coupon_note
        // Both branches set every colour, background, label and enabled flag, so a recycled row
        // bound in the other state never keeps stale styling.
        if (filterType == unusedTag){
            amountTv.setTextColor(ContextCompat.getColor(context, R.color.priceColor))
            yuanTv.setTextColor(ContextCompat.getColor(context, R.color.priceColor))
            typeTv.setTextColor(ContextCompat.getColor(context, R.color.normalTextColor))
            goUseTv.background = ContextCompat.getDrawable(context, R.drawable.bg_corner_pricered_16dp)
            goUseTv.text = "去使用"
            // Disabling the button in the other branch means a greyed-out coupon cannot be acted
            // on even though the row is still shown.
            goUseTv.isEnabled = true
            couponNoteTv.setTextColor(ContextCompat.getColor(context, R.color.normalLightTextColor))
        }else{
            amountTv.setTextColor(ContextCompat.getColor(context, R.color.normalLightTextColor))
            yuanTv.setTextColor(ContextCompat.getColor(context, R.color.normalLightTextColor))
            typeTv.setTextColor(ContextCompat.getColor(context, R.color.normalLightTextColor))
            goUseTv.background = ContextCompat.getDrawable(context, R.drawable.bg_corner_pricered_disable_16dp)
            goUseTv.text = "不可用"
            goUseTv.isEnabled = false
            couponNoteTv.setTextColor(ContextCompat.getColor(context, R.color.normalLightTextColor))
        }
    }

    /**
     * Named companion holding the two filter tags; the getters let outside code read the private
     * constants to assign or compare filterType.
     */
    companion object CouponCompanion {
        private const val unusedTag: String = "unused"
        private const val historyTag: String = "history"

        fun getUnusedTag(): String {
            return unusedTag
        }

        fun getHistoryTag(): String {
            return historyTag
        }
    }
}
