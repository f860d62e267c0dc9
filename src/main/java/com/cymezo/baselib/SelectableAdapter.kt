/*
 * Base list adapter that tracks one selected row by position. The position starts at -1 for none,
 * and each change redraws both the old and the new row.
 */
package com.cymezo.baselib

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class SelectableAdapter<T, K : BaseViewHolder>(@LayoutRes layoutResId: Int) : BaseQuickAdapter<T, K>(layoutResId) {

    /**
     * 当前选中项的位置
     */
    var selectedPosition = -1

    /**
     * 选择指定位置的item
     *
     * @param position item的位置
     */
    fun selectPosition(position: Int) {
        val lastSelectedPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(position)
        // Redrawing the previous row as well lets it drop its selected look when the selection
        // moves.
        notifyItemChanged(lastSelectedPosition)
    }

}
