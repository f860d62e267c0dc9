/*
 * Binds SpecsGroupResponse.SpecInfo rows into the same row layout that SpecInfoAdapter uses: name,
 * pixel and millimetre sizes, a KB file-size range and a selection icon. Unlike that adapter, the
 * hot marker depends on hotSpecs. A row is marked only when its spec_id equals the spec_id inside
 * some hot spec's photo_params. A duplicate match changes nothing, because the loop stops at the
 * first one.
 */
package com.cymezo.lwcamera.specs

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.model.bean.apiV2.SpecInfoBean
import com.cymezo.lwcamera.model.bean.apiV2.SpecsGroupResponse

class SpecInfoGroupAdapter : BaseQuickAdapter<SpecsGroupResponse.SpecInfo, BaseViewHolder>(R.layout.item_specs_hot_layout) {

    /**
     * When this is null, no row gets the hot marker.
     */
    private var hotSpecs: List<SpecInfoBean>? = null

    override fun convert(holder: BaseViewHolder, item: SpecsGroupResponse.SpecInfo) {
        val hotImg = holder.getView<ImageView>(R.id.hotImg)
        holder.setText(R.id.specsTitleTv, item.spec_name)

        // Shows the hot marker when this spec's id matches any hot spec, else hides it (rows are
        // recycled). The list is read at bind time, so set it before notifying.
        hotImg.visibility = View.GONE
        hotSpecs?.let {
            for (hotSpec in it) {
                if (item.spec_id == hotSpec.photo_params?.spec_id) {
                    hotImg.visibility = View.VISIBLE
                    break
                }
            }
        }

        holder.setText(R.id.specsTitleTv, item.spec_name)
        // px_size and mm_size are indexed directly, so each must hold at least two entries or
        // binding throws.
        val pxSize = item.px_size[0] + " x " + item.px_size[1] + "px | "
        val mmSize = item.mm_size[0] + " x " + item.mm_size[1] + "mm"
        var low: Int? = null
        var high: Int? = null

        val kb = item.file_size

        if (kb?.get(0) != null) {
            // Same conversion to KB by integer division; for example, 2048 gives 2 and 1000 gives
            // 0.
            low = (kb[0].toInt() / 1024)
        }
        if (kb?.get(1) != null) {
            high = (kb[1].toInt() / 1024)
        }

        // With low 0 and high 2 this gives " | 0~2 KB"; with only high 2 it gives " | 2 KB以下".
        val fileSize: String = when {
            low == null && high == null -> ""
            low == null -> " | ${high} KB以下"
            high == null -> " | ${low} KB以上"
            else -> " | ${low}~${high} KB"
        }

        holder.setText(R.id.specsSizeTv, pxSize + mmSize + fileSize)

        // Selected rows show the specs_selected icon; the rest show item_more_infor.
        if (item.isSelected) {
            holder.setImageResource(R.id.specsRightImg, R.mipmap.specs_selected)
        } else {
            holder.setImageResource(R.id.specsRightImg, R.mipmap.item_more_infor)
        }

    }

    fun getHotSpecs(): List<SpecInfoBean>? {
        return hotSpecs
    }

    /**
     * Both setters only store the list and do not notify the adapter, so rows already on screen
     * keep their marker state until they are rebound.
     */
    fun setHotSpecs(hotSpecs: List<SpecInfoBean>?) {
        this.hotSpecs = hotSpecs
    }

    fun replaceHotSpecs(hotSpecs: List<SpecInfoBean>?) {
        this.hotSpecs = hotSpecs
    }
}
