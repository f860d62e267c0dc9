/*
 * Places item i one interval after item i-1, where the interval is the first item's measured size
 * plus itemSpace, and offset is how far the list has scrolled. A layout pass measures that first
 * item, clamps offset and fills. Each scroll clamps offset again and refills, so the attached
 * views always match the current offset.
 */
package com.cymezo.lwcamera.view.recyclerviewHelper

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

/**
 * One row (or column) of items with the current one centred; items shrink with their distance
 * from the centre.
 */
class ScrollZoomLayoutManager(context: Context?, private val itemSpace: Int, private val isHorizontal: Boolean = true) :
    RecyclerView.LayoutManager() {

    private var offset = 0      // item i is centred when offset == i * interval
    private var interval = 0

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun canScrollHorizontally() = isHorizontal

    override fun canScrollVertically() = !isHorizontal

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (itemCount == 0) return removeAndRecycleAllViews(recycler)
        detachAndScrapAttachedViews(recycler)
        val first = recycler.getViewForPosition(0)
        addView(first)
        measureChildWithMargins(first, 0, 0)
        interval = itemSpace + if (isHorizontal) getDecoratedMeasuredWidth(first) else getDecoratedMeasuredHeight(first)
        // This keeps offset valid when items are removed. Five items at interval 100 allow up to
        // 400, so if three remain, an offset of 400 becomes 200.
        offset = offset.coerceIn(0, (itemCount - 1) * interval)
        fill(recycler)
    }

    private fun fill(recycler: RecyclerView.Recycler) {
        detachAndScrapAttachedViews(recycler)
        val mid = (if (isHorizontal) width else height) / 2
        for (i in 0 until itemCount) {
            val centre = mid + i * interval - offset
            // With a width of 1000 (mid 500) and an interval of 300, any item whose centre lies
            // more than 800 px from mid is neither fetched nor laid out.
            if (abs(centre - mid) > mid + interval) continue
            val v = recycler.getViewForPosition(i)
            addView(v)
            measureChildWithMargins(v, 0, 0)
            val w = getDecoratedMeasuredWidth(v)
            val h = getDecoratedMeasuredHeight(v)
            if (isHorizontal) layoutDecorated(v, centre - w / 2, (height - h) / 2, centre - w / 2 + w, (height - h) / 2 + h)
            else layoutDecorated(v, (width - w) / 2, centre - h / 2, (width - w) / 2 + w, centre - h / 2 + h)
            // The scale is 1 at the centre and 0.8 at one interval away or farther; half an
            // interval away gives 0.9.
            val scale = 1f - 0.2f * min(1f, abs(centre - mid).toFloat() / interval)
            v.scaleX = scale
            v.scaleY = scale
        }
        // Views not reattached above are still scrap. The list is copied first because recycling a
        // view removes it from the scrap list.
        recycler.scrapList.toList().forEach { recycler.recycleView(it.itemView) }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State) = scrollBy(dx, recycler)

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State) = scrollBy(dy, recycler)

    private fun scrollBy(d: Int, recycler: RecyclerView.Recycler): Int {
        // maxOf keeps the bound at 0 for an empty list. A scroll of 100 from offset 350 with a
        // maximum of 400 moves only 50, and returning that shortfall tells RecyclerView that the
        // edge was reached.
        val target = (offset + d).coerceIn(0, maxOf(0, (itemCount - 1) * interval))
        val consumed = target - offset
        offset = target
        fill(recycler)
        return consumed
    }

    /** Position of the item nearest the centre. */
    fun getCurrentPosition(): Int = if (interval == 0) 0 else (offset + interval / 2) / interval

    /** Distance to scroll to centre the current item. */
    fun getOffsetToCenter(): Int = getCurrentPosition() * interval - offset
}
