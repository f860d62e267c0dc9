/*
 * Lists photo specs with their name and their pixel and millimetre sizes. The selected row shows a
 * check image and every other row shows a more-info image. setSelectedPosition stores the index
 * and rebinds the previous row and the new row, so convert swaps their icons.
 */
package com.cymezo.lwcamera.adapter.selection

import android.widget.ImageView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.model.bean.apiV2.BodySpecsResponse

class SpecsAdapter : BaseQuickAdapter<BodySpecsResponse.BodySpecs, BaseViewHolder>(R.layout.item_specs_hot_layout) {

    private var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, item: BodySpecsResponse.BodySpecs) {

        val logoImage = holder.getView<ImageView>(R.id.specsImage)
        holder.setText(R.id.specsTitleTv, item.name)
        // The size text comes from the first two entries of px_size and mm_size. For example,
        // [295, 413] and [25, 35] give "295  x  413 px | 25  x  35 mm". A null list prints "null"
        // in its place.
        holder.setText(R.id.specsSizeTv, item.px_size?.get(0).toString() + "  x  " + item.px_size?.get(1).toString() + " px | " + item.mm_size?.get(0).toString() + "  x  " + item.mm_size?.get(1).toString() + " mm")

        LogUtils.d(selectedPosition)
        // Both branches set the icon, so a recycled row cannot keep a stale check mark.
        if(holder.adapterPosition == selectedPosition) {
            holder.setImageResource(R.id.specsRightImg, R.mipmap.specs_selected)
        } else {
            holder.setImageResource(R.id.specsRightImg, R.mipmap.item_more_infor)
        }
    }

    fun setSelectedPosition(position: Int) {
        LogUtils.d(position)
        val lastCheckedPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(lastCheckedPosition)
        notifyItemChanged(selectedPosition)
    }
}
