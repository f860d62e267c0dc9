/*
 * Snaps the zoom layout to its nearest item once scrolling settles, then forwards every scroll
 * state to the given listener.
 */
package com.cymezo.lwcamera.view.recyclerviewHelper

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Centres the nearest item when a scroll stops (ScrollZoomLayoutManager) and reports every scroll state. */
open class CenterScrollListener(private val listener: ScrollStateListener) : RecyclerView.OnScrollListener() {

    interface ScrollStateListener {
        fun scrollStateListener(recycerView: View, newState: Int)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val lm = recyclerView.layoutManager as ScrollZoomLayoutManager
        val d = lm.getOffsetToCenter()
        // With interval 100 and offset 230, item 2 is nearest and d is -30. The snap's own scroll
        // then ends idle with d at 0, so it stops there.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && d != 0) {
            if (lm.canScrollHorizontally()) recyclerView.smoothScrollBy(d, 0) else recyclerView.smoothScrollBy(0, d)
        }
        listener.scrollStateListener(recyclerView, newState)
    }
}
