/*
 * Lists model pictures loaded with Glide and tints only the card at the selected position with the
 * accent color; every other card gets a transparent background. Selection is held as one adapter
 * position, so at most one card is highlighted.
 */
package com.cymezo.lwcamera.specs

import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.model.bean.apiV2.ModelsResponse

class ModelAdapter : BaseQuickAdapter<ModelsResponse.ModelGroup.Model, BaseViewHolder>(R.layout.item_model_layout) {

    /**
     * A value of -1 means nothing is selected, so no row matches it.
     */
    private var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, item: ModelsResponse.ModelGroup.Model) {
        val img = holder.getView<ImageView>(R.id.modelImg)
        val cardCv = holder.getView<CardView>(R.id.itemCardView)

        // The drawable already in the view serves as the placeholder, so a recycled row keeps its
        // previous picture until the new one loads.
        Glide.with(context)
            .load(item.model_url)
            .placeholder(img.drawable)
            .into(img)

        if (holder.adapterPosition == selectedPosition) {
            cardCv.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent))
        } else {
            cardCv.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorTransparent))
        }
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setSelectedPosition(position: Int) {
        val last = selectedPosition
        selectedPosition = position
        // Rebinds both the new and the previous row so the highlight moves from one to the other.
        notifyItemChanged(position)
        notifyItemChanged(last)
    }

    /**
     * Changes the selection without notifying, so rows that are already bound keep their old tint
     * until they are rebound.
     */
    fun setSelectedPositionSilently(position: Int) {
        selectedPosition = position
    }
}
