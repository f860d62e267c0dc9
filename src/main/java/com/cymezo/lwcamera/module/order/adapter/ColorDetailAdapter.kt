/*
 * Draws order-detail colour swatches as round bitmaps built in code. Each bitmap is colorized,
 * gets an extra border if it is white or selected, and is then cropped to a circle.
 * setSelectedPosition stores the index and rebinds the previous row and the new row, so their
 * borders are redrawn. setSelectedPositionWithoutNotify only stores the index.
 */
package com.cymezo.lwcamera.module.order.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.model.bean.apiV2.SpecColorBean
import com.cymezo.lwcamera.util.ColorBitmapUtils

class ColorDetailAdapter : BaseQuickAdapter<SpecColorBean, BaseViewHolder>(R.layout.item_order_detail_color_layout) {

    private var selectedPosition = -1
    fun getSelectedPosition() = selectedPosition

    override fun convert(holder: BaseViewHolder, item: SpecColorBean) {

        val colorImg = holder.getView<ImageView>(R.id.itemSpecsDetailColorImg)

        // Posting defers the drawing until the view has a size, because createBitmap needs a width
        // and height above zero.
        colorImg.post {
            // The bitmap is 3 px smaller than the view on each side, so a 60x60 view gets a 57x57
            // bitmap.
            val bitmap = Bitmap.createBitmap(colorImg.width - 3, colorImg.height - 3, Bitmap.Config.ARGB_8888)
            var colorBitmap = ColorBitmapUtils.colorize(bitmap, item)
            // A swatch whose start and end colours are both 0xffffff gets a 1.5dp light border so
            // it stays visible.
            if(item.start_color == 0xffffff && item.enc_color == 0xffffff) {
                colorBitmap = ImageUtils.addCircleBorder(colorBitmap, SizeUtils.dp2px(1.5F).toFloat(), Color.parseColor("#EDF1EF"))
            }
            var finalBitmap = colorBitmap

            // adapterPosition is read when the posted block runs, not at bind time. The selected
            // row gets a further 2dp border drawn around any border it already has.
            if(holder.adapterPosition == selectedPosition) {
                finalBitmap = ImageUtils.addCircleBorder(colorBitmap, SizeUtils.dp2px(2F).toFloat(), Color.parseColor("#D9DFEB"))
            }
            // Cropping to a circle happens last, so the borders added above stay inside the round
            // shape.
            finalBitmap = ImageUtils.toRound(finalBitmap)
            colorImg.setImageBitmap(finalBitmap)
        }
    }

    fun setSelectedPosition(position: Int) {
        val lastCheckedPosition = selectedPosition
        selectedPosition = position
        // 取消上一个选中
        notifyItemChanged(lastCheckedPosition)
        // 设置选中背景
        notifyItemChanged(selectedPosition)
    }

    fun setSelectedPositionWithoutNotify(position: Int) {
        selectedPosition = position
    }
}
