package com.cymezo.lwcamera.specs

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.model.bean.apiV2.WeddingSpecResponse

class WeddingSpecAdapter : BaseQuickAdapter<WeddingSpecResponse, BaseViewHolder>
    (R.layout.item_specs_hot_layout) {

    override fun convert(holder: BaseViewHolder, item: WeddingSpecResponse) {
        holder.setText(R.id.specsTitleTv, item.data?.spec?.spec_name)

        // Text reads like "295 x 413px | 25 x 35mm". The let runs even when the list is null,
        // printing "null"; a list with fewer than two entries throws.
        item.data?.spec?.custom_size.let {
            val size1 = it?.get(0)
            val size2 = it?.get(1)
            val sb1 = StringBuilder()
            sb1.append("$size1 x ${size2}px | ")
            item.data?.spec?.mm_size.let {
                val size3 = it?.get(0)
                val size4 = it?.get(1)
                sb1.append("$size3 x ${size4}mm")
                holder.setText(R.id.specsSizeTv, sb1.toString())
            }
        }

    }
}
