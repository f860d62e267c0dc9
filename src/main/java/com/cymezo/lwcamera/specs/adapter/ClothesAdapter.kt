/*
 * Shows clothes options as cards, each with a name and an image that Glide loads from the item
 * url, and with one card marked as selected. setSelectedPosition stores the position and rebinds
 * the old and new cards. convert then restyles each card and writes the result into the item's
 * selected flag.
 */
package com.cymezo.lwcamera.specs.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.model.bean.apiV2.ClothesBean

class ClothesAdapter : BaseQuickAdapter<ClothesBean.ValueData, BaseViewHolder>(R.layout.item_cloth_layout) {
    /**
     * Set to -1 until a position is chosen, so no card starts selected.
     */
    private var selectedPosition: Int = -1

    override fun convert(helper: BaseViewHolder, item: ClothesBean.ValueData) {
        helper.setText(R.id.itemClothNameTv, item.clothes_key)

        if (helper.adapterPosition == selectedPosition) {
            // The flag is written only while binding, so an item that has not been rebound keeps
            // whatever value its last bind wrote.
            item.selected = true
            helper.setTextColor(R.id.itemClothNameTv, ContextCompat.getColor(context, R.color.white))
            helper.setBackgroundColor(R.id.itemClothNameTv, ContextCompat.getColor(context,R.color.normarlButtonColor))
            helper.setBackgroundResource(R.id.itemClothCardView,R.drawable.bg_corner_button_cloth_selected)
        } else {
            item.selected = false
            helper.setTextColor(R.id.itemClothNameTv, ContextCompat.getColor(context,R.color.normalTextColor))
            helper.setBackgroundColor(R.id.itemClothNameTv, ContextCompat.getColor(context,R.color.white))
            helper.setBackgroundResource(R.id.itemClothCardView,R.drawable.bg_corner_button_cloth_unselected)
        }

        val clothImage = helper.getView<ImageView>(R.id.itemClothImg)
        Glide.with(context).load(item.url).into(clothImage)
    }

    /**
     * For example, moving from 0 to 4 rebinds cards 0 and 4, and card 0 turns back to white with
     * the unselected background.
     */
    fun setSelectedPosition(position: Int) {
        var lastSelectedPosition = this.selectedPosition
        this.selectedPosition = position
        notifyItemChanged(lastSelectedPosition)
        notifyItemChanged(this.selectedPosition)
    }
}
