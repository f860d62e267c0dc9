/*
 * Lists clothes groups by group_name and shows one selected row in the button color, with every
 * other row in the normal text color. The adapter keeps the selected position itself, starting at
 * -1 so that no row matches.
 */
package com.cymezo.lwcamera.specs.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.model.bean.apiV2.ClothesBean

class ClothNameAdapter :BaseQuickAdapter<ClothesBean.ClothesData,BaseViewHolder>(R.layout.item_cloth_name){
    private var selectedPosition: Int = -1
    override fun convert(helper: BaseViewHolder, item: ClothesBean.ClothesData) {
        helper.setText(R.id.itemClothNameTv, item.group_name)
        if (helper.adapterPosition == selectedPosition) {
            helper.setTextColor(R.id.itemClothNameTv,ContextCompat.getColor(context,R.color.normarlButtonColor))
        }else{
            helper.setTextColor(R.id.itemClothNameTv, ContextCompat.getColor(context,R.color.normalTextColor))
        }
    }

    fun setSelectedPosition(position: Int) {
        var lastSelectedPosition = this.selectedPosition
        this.selectedPosition = position
        // Rebinding both rows clears the old highlight and draws the new one, so moving from 1 to
        // 3 redraws rows 1 and 3.
        notifyItemChanged(lastSelectedPosition)
        notifyItemChanged(this.selectedPosition)
    }


}
