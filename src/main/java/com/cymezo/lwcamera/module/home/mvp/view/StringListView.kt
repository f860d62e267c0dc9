/*
 * Screen contract that shows a list of strings and is told when loading starts or the network is
 * missing.
 */
package com.cymezo.lwcamera.module.home.mvp.view

import com.cymezo.baselib.base.BaseView

/**
 * 字符串显示View
 */
interface StringListView : BaseView {
    fun showCardList(cards: List<String>)

    fun onNoNetwork()

    fun onLoading()
}
