/*
 * Shows background color swatches as circles. Each bind posts two tasks that paint a solid round
 * swatch for the selected look and a bordered one for the unselected look, and view visibility
 * decides which of the two shows. The adapter stores the selected position; setSelectedPosition
 * rebinds the old and new rows, while setSelectedPositionQuietly only stores it.
 */
package com.cymezo.lwcamera.specs.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.model.bean.apiV2.SpecColorBean
import com.cymezo.lwcamera.util.ColorBitmapUtils

class SpecColorAdapter : BaseQuickAdapter<SpecColorBean, BaseViewHolder>(R.layout.item_background) {

    private var selectedPosition: Int = -1

    override fun convert(helper: BaseViewHolder, bean: SpecColorBean) {

        // The paint tasks are deferred with View.post so that they read the views' width and
        // height after this bind, since createBitmap needs both to be above zero.
        val selectedBgImg = helper.getView<ImageView>(R.id.selectedBgImg)
        val selectedCheckImg = helper.getView<ImageView>(R.id.selectedCheckImg)
        val unSelectedCenterImg = helper.getView<ImageView>(R.id.unSelectedCenterImg)

        if (helper.adapterPosition == selectedPosition) {
            selectedBgImg.visibility = View.VISIBLE
            unSelectedCenterImg.visibility = View.INVISIBLE
        } else {
            selectedBgImg.visibility = View.INVISIBLE
            unSelectedCenterImg.visibility = View.VISIBLE
        }

        // Only a bean whose start_color and enc_color both equal 0xffffff gets the check image;
        // any other bean, such as start 0xffffff with enc 0x000000, gets check_white.
        if (bean.start_color == 0xffffff && bean.enc_color == 0xFFFFFF) {
            selectedCheckImg.setImageResource(R.mipmap.check)
        } else {
            selectedCheckImg.setImageResource(R.mipmap.check_white)
        }

        //选择中的部分
        selectedBgImg.post(
            SolidColorTask(
                selectedBgImg,
                bean
            )
        )
        //未选中也就是带边框的那部分
        unSelectedCenterImg.post(
            BorderColorTask(
                unSelectedCenterImg,
                bean
            )
        )

    }


    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Stores the position without notifying, so the caller must refresh the list itself, or the
     * rows keep their previous look until they are rebound.
     */
    fun setSelectedPositionQuietly(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    /**
     * For example, moving from 3 to 0 notifies rows 3 and 0 so that both redraw.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        val lastSelectedPosition = this.selectedPosition
        this.selectedPosition = selectedPosition
        notifyItemChanged(lastSelectedPosition)
        notifyItemChanged(this.selectedPosition)
    }
}

/**
 * Paints the selected look: a bitmap the size of the view, tinted from the bean by
 * ColorBitmapUtils.tint, then cut to a circle by ImageUtils.toRound.
 */
private class SolidColorTask(val imageCanvas: ImageView, val bean: SpecColorBean) : Runnable {
    override fun run() {
        val imageBitmap =
            Bitmap.createBitmap(imageCanvas.width, imageCanvas.height, Bitmap.Config.ARGB_8888)
        val newBitmap =
            ColorBitmapUtils.tint(imageBitmap, bean)
        // 纯色背景
        val finalBitmap = ImageUtils.toRound(newBitmap)
        imageCanvas.setImageBitmap(finalBitmap)
    }

}

/**
 * Draws two borders: first a SizeUtils.dp2px(6F) border in #F5F7FA, then a SizeUtils.dp2px(1.5F) ring in start_color.
 */
private class BorderColorTask(val imageCanvas: ImageView, val bean: SpecColorBean) : Runnable {
    override fun run() {
        val imageBitmap =
            Bitmap.createBitmap(imageCanvas.width, imageCanvas.height, Bitmap.Config.ARGB_8888)
        val newBitmap =
            ColorBitmapUtils.tint(imageBitmap, bean)
        // 小圆圈 加边框
        val finalBitmap = ImageUtils.addCircleBorder(newBitmap, SizeUtils.dp2px(6F).toFloat(), Color.parseColor("#F5F7FA"))
        // start_color!! throws if start_color is null, so every bean painted here needs it set;
        // toRound runs last, so the outer ring is also clipped to a circle.
        val borderBitmap = ImageUtils
            .toRound(ImageUtils.addCircleBorder(finalBitmap, SizeUtils.dp2px(1.5F).toFloat(), ColorBitmapUtils.toColor(bean.start_color!!)))
        imageCanvas.setImageBitmap(borderBitmap)
    }

}
