/*
 * Binds each wedding spec to a list row: the title comes from spec_name, and a size line is built
 * from custom_size and mm_size.
 */
package com.cymezo.lwcamera.specs

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.model.bean.apiV2.WeddingSpecResponse

class WeddingSpecAdapter : BaseQuickAdapter<WeddingSpecResponse, BaseViewHolder>
    (R.layout.item_specs_hot_layout) {

    override fun convert(holder: BaseViewHolder, item: WeddingSpecResponse) {
        holder.setText(R.id.specsTitleTv, item.data?.spec?.spec_name)

        // let without ?. always runs, so absent sizes show as null; e.g. [295, 413] and [25, 35]
        // give 295 x 413px | 25 x 35mm.
        item.data?.spec?.custom_size.let {
            val pxWidth = it?.get(0)
            val pxHeight = it?.get(1)
            val sizeText = StringBuilder()
            sizeText.append("$pxWidth x ${pxHeight}px | ")
            item.data?.spec?.mm_size.let {
                val mmWidth = it?.get(0)
                val mmHeight = it?.get(1)
                sizeText.append("$mmWidth x ${mmHeight}mm")
                holder.setText(R.id.specsSizeTv, sizeText.toString())
            }
        }

    }
}
