/*
 * Adds an MVP presenter to AppDialog: it is created and attached when the view exists and detached
 * when the view goes, and EventBus registration follows the same span.
 */
package com.cymezo.baselib.dialog

import android.os.Bundle
import android.view.View
import com.cymezo.baselib.base.BasePresenter
import com.cymezo.baselib.base.BaseView
import org.greenrobot.eventbus.EventBus

/**
 * AppDialog with an MVP presenter attached while its view lives, and optional EventBus registration.
 */
abstract class BaseDialog<V : BaseView, P : BasePresenter<V>> : AppDialog() {

    var mvpPresenter: P? = null

    val presenter: P? get() = mvpPresenter

    abstract fun createPresenter(): P

    abstract fun initData()

    open fun isNeedEventBus(): Boolean = false

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attached before super.onViewCreated so initArguments and initViewAndEvent can already
        // use it; initData runs last.
        mvpPresenter = createPresenter()
        mvpPresenter?.attachView(this as V)
        if (isNeedEventBus()) EventBus.getDefault().register(this)
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    override fun onDestroyView() {
        mvpPresenter?.detachView()
        // isNeedEventBus must give the same answer here as it gave at registration.
        if (isNeedEventBus()) EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
