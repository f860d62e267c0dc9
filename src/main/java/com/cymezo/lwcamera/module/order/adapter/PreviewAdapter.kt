/*
 * Shows each preview item's photo and, when the item has one, its print photo. Both loads fall
 * back to the default order image.
 */
package com.cymezo.lwcamera.module.order.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.module.order.activity.OrderDetailActivity

class PreviewAdapter : BaseQuickAdapter<OrderDetailActivity.PreviewItem, BaseViewHolder>(R.layout.item_order_detail_preview_layout) {

    override fun convert(holder: BaseViewHolder, item: OrderDetailActivity.PreviewItem) {

        val previewImg = holder.getView<ImageView>(R.id.photoImg)
        val printImg = holder.getView<ImageView>(R.id.photoPrintImg)

        Glide.with(context)
                .load(item.photoUrl)
                .run {
                    error(R.mipmap.order_default_img)
                    placeholder(R.mipmap.order_default_img)
                }
                .into(previewImg)

        // Both branches set the print view's visibility, so a recycled row never shows a print
        // photo left over from another item.
        when {
            // A null or empty printPhotoUrl hides the print view, and no request is made for it.
            item.printPhotoUrl.isNullOrEmpty() -> {
                printImg.visibility = View.GONE
            }
            else -> {
                printImg.visibility = View.VISIBLE
                Glide.with(context)
                        .load(item.printPhotoUrl)
                        .run {
                            error(R.mipmap.order_default_img)
                            placeholder(R.mipmap.order_default_img)
                        }
                        .into(printImg)
            }
        }
    }
}
