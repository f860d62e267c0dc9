/*
 * Shows selectable colour swatches. Each cell is painted by a ColorBitmapTask posted to its view,
 * and the border shows the selection. The selectedPosition it checks comes from SelectableAdapter.
 */
package com.cymezo.lwcamera.module.order.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.baselib.SelectableAdapter
import com.cymezo.lwcamera.model.bean.apiV2.SpecColorBean
import com.makeramen.roundedimageview.RoundedImageView

class ColorAdapter : SelectableAdapter<SpecColorBean, BaseViewHolder>(R.layout.item_go_save_dialog_color_layout) {

    override fun convert(holder: BaseViewHolder, item: SpecColorBean) {

        val colorImg = holder.getView<RoundedImageView>(R.id.itemSpecsDetailColorImg)

        val task = ColorBitmapTask(colorImg, item)
        // Posting puts the painting on the view's message queue, so the task reads the view's
        // width and height after layout rather than during bind.
        colorImg.post(task)

        if(selectedPosition == holder.adapterPosition) {
            colorImg.setBorderColor(ContextCompat.getColor(context, R.color.colorAccent))
        } else {
            colorImg.setBorderColor(ContextCompat.getColor(context, R.color.colorTransparent))
            // A swatch whose start and end colours are both 0xffffff gets a light border when it
            // is not selected, so it still stands out from the background.
            if(item.start_color == 0xffffff && item.enc_color == 0xffffff) {
                colorImg.setBorderColor(ContextCompat.getColor(context, R.color.normalLightTextColor))
            }
        }
    }
}
