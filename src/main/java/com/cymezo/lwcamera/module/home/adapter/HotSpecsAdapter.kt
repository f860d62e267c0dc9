/*
 * Binds spec info into hot-spec rows, showing the spec name, the first two px_size entries as a
 * width-by-height pixel label, and a print button visible only when is_print is true.
 */
package com.cymezo.lwcamera.module.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.model.bean.apiV2.SpecInfoBean

class HotSpecsAdapter : BaseQuickAdapter<SpecInfoBean, BaseViewHolder>(R.layout.item_hotspecs, null) {

    override fun convert(helper: BaseViewHolder, item: SpecInfoBean) {
        helper.setText(R.id.hotspecsTitleTv, item.photo_params?.spec_name)
        // px_size is read at indexes 0 and 1, so it needs at least two entries.
        helper.setText(R.id.hotspecsSizeTv, "${item.photo_params?.px_size?.get(0)}\tx\t${item.photo_params?.px_size?.get(1)}px")
        helper.setVisible(R.id.hotspecsPrintBtn, item.photo_params?.is_print!!)
    }
}
