package com.cymezo.lwcamera.module.home.mvp.view

import com.cymezo.baselib.base.BaseView

/**
 * 字符串显示View
 */
interface StringListView : BaseView {
    /**
     * The empty state is toggled by showEmpty and hideEmpty, separately from this list.
     */
    fun showStringList(strings: List<String>)

    fun showEmpty()

    fun hideEmpty()
}
