/*
 * Shows background images in a list, loading each URL with Glide and drawing an accent border
 * around the selected row. The selected index is kept in selectedPosition, and -1 means nothing is
 * selected. setSelectedPosition rebinds the old row and the new row, so convert redraws both
 * borders. setSelectedPositionWithoutNotify only stores the index, so the caller must refresh the
 * list itself.
 */
package com.cymezo.lwcamera.adapter.selection

import android.annotation.SuppressLint
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.model.bean.apiV2.BodyBackgroundResponse
import com.makeramen.roundedimageview.RoundedImageView

class BackgroundAdapter : BaseQuickAdapter<BodyBackgroundResponse.BodyBackground, BaseViewHolder>(R.layout.item_image_background) {

    private var selectedPosition = -1
    fun getSelectedPosition() = selectedPosition

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: BodyBackgroundResponse.BodyBackground) {

        val bgImage = holder.getView<RoundedImageView>(R.id.bgImg)

        // Glide is given the application context, so the request follows the app's lifetime rather
        // than the screen's. The view's current drawable is the placeholder, so a recycled cell
        // keeps its old picture until the new one arrives.
        Glide.with(context.applicationContext)
                .load(item.url)
                .placeholder(bgImage.drawable)
                .into(bgImage)

        // Every bind sets one of the two border colours, so a recycled view never keeps the border
        // of the row it showed before.
        if(holder.adapterPosition == selectedPosition) {
            bgImage.setBorderColor(ContextCompat.getColor(context, R.color.colorAccent))
        } else {
            bgImage.setBorderColor(ContextCompat.getColor(context, R.color.colorTransparent))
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
