/*
 * Binds print-preview images into a RecyclerView driven by ScrollZoomLayoutManager, sizing each
 * card to the print's width-to-height ratio. Each bind loads the image with Glide and wires a
 * click that passes the URI, layout position and wrapped data index to the registered listener. It
 * also shows the mask only on the row the layout manager reports as current. The layout manager
 * must already be set on the RecyclerView before this adapter is built.
 */
package com.cymezo.lwcamera.module.order.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.util.DensityUtil
import com.cymezo.lwcamera.view.recyclerviewHelper.ScrollZoomLayoutManager

class PrintSizeAdapter(
    pxSize: List<String>,
    recyclerView: RecyclerView
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_print_dialog_layout) {
    /**
     * Width over height from the first two pixel sizes; for example, 295 and 413 give about 0.714.
     * Fewer than two entries or non-numeric text throws at construction.
     */
    private val ratio = pxSize[0].toFloat() / pxSize[1].toFloat()
    private val scrollLayoutManager = recyclerView.layoutManager as ScrollZoomLayoutManager

    override fun convert(holder: BaseViewHolder, item: String) {
        val img = holder.getView<ImageView>(R.id.img_preview)
        val imgCv = holder.getView<RelativeLayout>(R.id.img_preview_cv)
        val maskIv = holder.getView<View>(R.id.view_mask)

        // Wraps the layout position into the data range: with 3 items, position 7 gives index 1.
        val pos = holder.layoutPosition % data.size

        // The card is 180dp tall and 180dp times the ratio wide; a ratio of 0.714 gives about
        // 128dp.
        imgCv.layoutParams = ViewGroup.LayoutParams((DensityUtil.dp2px(context, 180) * ratio).toInt(), DensityUtil.dp2px(context, 180))
        Glide.with(context)
            .load(item)
            .thumbnail(0.2f)
            .override(
                (DensityUtil.dp2px(context, 130) * ratio).toInt(),
                DensityUtil.dp2px(context, 180)
            )
            .centerCrop()
            .into(img)

        holder.itemView.setOnClickListener {
            onImageClickListener?.onImageClick(item, holder.layoutPosition, pos)
        }

        val currentPosition = scrollLayoutManager.getCurrentPosition()

        if (holder.layoutPosition == currentPosition) {
            maskIv.visibility = View.VISIBLE
        } else {
            maskIv.visibility = View.GONE
            holder.itemView.callOnClick()
        }
    }

    private var onImageClickListener: OnImageClickListener? = null
    private var onCheckIndexListener: OnCheckIndexListener? = null

    fun setOnCheckIndex(onCheckIndex: OnCheckIndexListener) {
        this.onCheckIndexListener = onCheckIndex
    }

    fun setOnClickImage(onClickImage: OnImageClickListener) {
        this.onImageClickListener = onClickImage
    }

    interface OnImageClickListener {
        fun onImageClick(uri: String, position: Int, index: Int)
    }

    interface OnCheckIndexListener {
        fun onCheckIndex(index: Int)
    }
}
