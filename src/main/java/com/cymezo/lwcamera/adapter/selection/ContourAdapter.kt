/*
 * Binds each model's contour image into its cell with Glide and keeps a selected index that
 * callers can read through getSelectedPosition. setSelectedPosition stores the new index and asks
 * for the new row and the previous row to be rebound. setSelectedPositionWithoutNotify only stores
 * it.
 */
package com.cymezo.lwcamera.adapter.selection

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.model.bean.apiV2.ModelsResponse

class ContourAdapter : BaseQuickAdapter<ModelsResponse.ModelGroup.Model, BaseViewHolder>(R.layout.item_contour_layout) {

    private var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, item: ModelsResponse.ModelGroup.Model) {
        // set contour
        val contourImage = holder.getView<ImageView>(R.id.contourImg)
        // The view's current drawable is the placeholder, so a reused cell shows its previous
        // contour while the new one loads.
        Glide.with(context)
            .load(item.contour_url)
            .placeholder(contourImage.drawable)
            .into(contourImage)
    }

    fun setSelectedPosition(position: Int) {
        val lastCheckedPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(selectedPosition)
        notifyItemChanged(lastCheckedPosition)
    }

    fun getSelectedPosition() = selectedPosition

    fun setSelectedPositionWithoutNotify(position: Int) {
        selectedPosition = position
    }
}
