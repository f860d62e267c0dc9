/*
 * Pages through a fixed list of prebuilt SpecsGroupView instances. instantiateItem adds the view
 * for a position and returns that same view as the page key, destroyItem removes it again, and
 * isViewFromObject compares the view with that key.
 */
package com.cymezo.lwcamera.specs

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.cymezo.lwcamera.module.shoot.view.SpecsGroupView

class SpecsPagerAdapter(data: List<SpecsGroupView>): PagerAdapter() {

    private val specsViews = data

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(specsViews[position])
    }

    override fun getCount(): Int {
        return specsViews.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(specsViews[position])
        return specsViews[position]
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
