/*
 * Each item is an image address; the row loads it with Glide into the card image and clips it to
 * rounded corners.
 */
package com.cymezo.lwcamera.module.home.adapter

import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R

class MessageCardAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_message_card_layout, null) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val imageView = helper.getView<ImageView>(R.id.messageCardImg)
        // The 20dp corner radius is converted to pixels for the current screen density, and a
        // fallback mipmap is shown in place of the card if the load fails.
        Glide.with(context)
            .load(item)
            .apply(
                RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(20f)))
            )
            .error(R.mipmap.edit_download_fail)
            .into(imageView)
    }
}
