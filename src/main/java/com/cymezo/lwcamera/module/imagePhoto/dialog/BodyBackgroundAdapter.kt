/*
 * Shows each body background as a rounded thumbnail in a selectable list. It loads the item's url
 * with Glide and colours the border by whether the row's adapter position equals the
 * selectedPosition kept by SelectableAdapter.
 */
package com.cymezo.lwcamera.module.imagePhoto.dialog

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.baselib.SelectableAdapter
import com.cymezo.lwcamera.model.bean.apiV2.BodyBackgroundResponse
import com.makeramen.roundedimageview.RoundedImageView

import androidx.core.content.ContextCompat

class BodyBackgroundAdapter: SelectableAdapter<BodyBackgroundResponse.BodyBackground, BaseViewHolder>
    (R.layout.item_go_save_dialog_image_color_layout) {
    override fun convert(helper: BaseViewHolder, item: BodyBackgroundResponse.BodyBackground) {
        val img = helper.getView<RoundedImageView>(R.id.itemSpecsDetailColorImg)


        Glide.with(context).load(item.url).into(img)
        // Highlight the border of the selected item
        if (selectedPosition == helper.adapterPosition) {
            img.borderColor = ContextCompat.getColor(context, R.color.colorAccent)
        } else {
            // The transparent border has to be set explicitly, because recycled views otherwise
            // keep the accent border from a row bound earlier.
            img.borderColor = ContextCompat.getColor(context, R.color.colorTransparent)
        }

    }

}
