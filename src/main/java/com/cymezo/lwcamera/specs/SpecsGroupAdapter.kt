/*
 * Binds each spec group's name and picture. Glide is tied to the application context rather than
 * the hosting screen, so image loads are not cancelled or paused along with that screen's
 * lifecycle.
 */
package com.cymezo.lwcamera.specs

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.CKApplication
import com.cymezo.lwcamera.model.bean.apiV2.SpecsGroupResponse

class SpecsGroupAdapter : BaseQuickAdapter<SpecsGroupResponse.SpecsGroup, BaseViewHolder>(R.layout.item_specs_group_layout) {
    override fun convert(holder: BaseViewHolder, item: SpecsGroupResponse.SpecsGroup) {
        holder.setText(R.id.itemSpecsGroupTitleTv, item.group_name)
        val img_specs = holder.getView<ImageView>(R.id.itemSpecsGroupImage)
        Glide.with(CKApplication.getAppContext())
                .load(item.group_pic_url)
                .into(img_specs)
    }
}
