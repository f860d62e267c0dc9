/*
 * Binds SpecInfoBean rows that show the spec name, the pixel and millimetre sizes, a file-size
 * range in KB and an icon for the selected state. The hot marker is made visible on every row. The
 * hotSpecs list is only stored and returned here; binding does not consult it.
 */
package com.cymezo.lwcamera.specs

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.model.bean.apiV2.SpecInfoBean

class SpecInfoAdapter : BaseQuickAdapter<SpecInfoBean, BaseViewHolder>(R.layout.item_specs_hot_layout) {

    private var hotSpecs: List<SpecInfoBean>? = null

    override fun convert(holder: BaseViewHolder, item: SpecInfoBean) {
        val hotImg = holder.getView<ImageView>(R.id.hotImg)
        holder.setText(R.id.specsTitleTv, item.photo_params?.spec_name)

        hotImg.visibility = View.VISIBLE

        // A missing px_size or mm_size list shows up as the text null in the label, because the
        // safe calls yield null and string concatenation prints it.
        val pxSize = item.photo_params?.px_size?.get(0) + " x " + item.photo_params?.px_size?.get(1) + "px | "
        val mmSize = item.photo_params?.mm_size?.get(0) + " x " + item.photo_params?.mm_size?.get(1) + "mm"
        var low: Int? = null
        var high: Int? = null

        val kb = item.photo_params?.file_size

        if (kb?.get(0) != null) {
            // Converts to KB with integer division; for example, 30720 becomes 30 and 1500 becomes
            // 1.
            low = (kb[0].toInt() / 1024)
        }
        if (kb?.get(1) != null) {
            high = (kb[1].toInt() / 1024)
        }

        // Picks the suffix by which bounds exist. Low 10 and high 30 give " | 10~30 KB", only high
        // 30 gives " | 30 KB以下", only low 10 gives " | 10 KB以上", and neither gives an empty
        // string.
        val fileSize: String = when {
            low == null && high == null -> ""
            low == null -> " | ${high} KB以下"
            high == null -> " | ${low} KB以上"
            else -> " | ${low}~${high} KB"
        }

        holder.setText(R.id.specsSizeTv, pxSize + mmSize + fileSize)

        // A selected spec shows the specs_selected icon and any other shows item_more_infor.
        if (item.photo_params!!.isSelected) {
            holder.setImageResource(R.id.specsRightImg, R.mipmap.specs_selected)
        } else {
            holder.setImageResource(R.id.specsRightImg, R.mipmap.item_more_infor)
        }

    }

    fun getHotSpecs(): List<SpecInfoBean>? {
        return hotSpecs
    }

    fun setHotSpecs(hotSpecs: List<SpecInfoBean>) {
        this.hotSpecs = hotSpecs
    }

    fun replaceHotSpecs(hotSpecs: List<SpecInfoBean>?) {
        this.hotSpecs = hotSpecs
    }
}
