/*
 * Draws each spec color as a round swatch. Binding posts a task to the ImageView that runs after
 * layout, when the width and height are known. The task makes a bitmap of that size and fills it
 * through ColorBitmapUtils. It adds a light ring for all-white beans, crops the result round and
 * sets it on the view.
 */
package com.cymezo.lwcamera.specs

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

class SpecColorAdapter : BaseQuickAdapter<SpecColorBean, BaseViewHolder>(R.layout.item_specs_detail_color_layout) {

    override fun convert(holder: BaseViewHolder, item: SpecColorBean) {
        val specColorImg = holder.getView<ImageView>(R.id.itemSpecsDetailColorImg)

        // Posting defers drawing until the view has been measured, because Bitmap.createBitmap
        // rejects a zero width or height.
        specColorImg.post(ColorFillTask(specColorImg, item))
    }

    private class ColorFillTask(
            private val view: ImageView,
            private val bean: SpecColorBean
    ) : Runnable {
        override fun run() {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            var filledBitmap = ColorBitmapUtils.fillColor(bitmap, bean)

            if (bean.start_color == 0xFFFFFF && bean.enc_color == 0xFFFFFF) {
                // 白色底色时加浅色边框
                filledBitmap = ImageUtils.addCircleBorder(filledBitmap, SizeUtils.dp2px(1.5f).toFloat(), Color.parseColor("#EDF1EF"))
            }

            // The rounding runs after the border is added, so the ring is kept inside the circle.
            filledBitmap = ImageUtils.toRound(filledBitmap)

            view.setImageBitmap(filledBitmap)
        }
    }
}
