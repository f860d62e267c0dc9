/*
 * Banner that rebuilds itself on each setData call: it removes its old child and adds a new
 * ViewPager2 whose adapter loads one URL per page into the item layout's root ImageView with
 * Glide. A page click passes its position to the stored listener.
 */
package com.cymezo.lwcamera.module.home.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** Swipeable banner of images: one page of [setData]'s item layout (an ImageView) per image URL. */
class NormalBanner(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Read at click time, so it may be set before or after setData.
     */
    private var listener: ((Int) -> Unit)? = null

    /**
     * 0 before setData, because child 0 is then absent or not a ViewPager2.
     */
    val headerCount get() = (getChildAt(0) as? ViewPager2)?.adapter?.itemCount ?: 0

    /**
     * The indicator argument is accepted and ignored.
     */
    fun setData(itemLayout: Int, urls: List<String>, @Suppress("UNUSED_PARAMETER") indicator: Any?) {
        // Drops the previous pager so the new one becomes child 0, which headerCount relies on.
        removeAllViews()
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(itemLayout, urls.toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: String) {
                // The item layout's root must be an ImageView, or this cast throws.
                Glide.with(context).load(item).into(holder.itemView as ImageView)
            }
        }
        adapter.setOnItemClickListener { _, _, position -> listener?.invoke(position) }
        addView(ViewPager2(context).also { it.adapter = adapter })
    }

    fun setOnBannerItemClickListener(listener: (Int) -> Unit) {
        this.listener = listener
    }
}
