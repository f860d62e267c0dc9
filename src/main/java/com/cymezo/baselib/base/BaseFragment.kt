/*
 * Fragment counterpart of the base activity. onCreateView creates the presenter, attaches the
 * fragment as its view and registers with EventBus when asked. It also wraps the subclass layout
 * in the shared base layout, which has a pull-to-refresh container but no title bar. onViewCreated
 * then runs initView, initEvent and initData in order, and onDestroyView undoes the attach and the
 * registration, so the whole cycle repeats each time the fragment's view is recreated.
 */
package com.cymezo.baselib.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cymezo.baselib.R
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment<V : BaseView, P : BasePresenter<V>> : Fragment() {

    var mvpPresenter: P? = null
    /**
     * Null until buildView runs, and it stays null when getContentViewLayoutID returns 0.
     */
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Initialize the fragment's views
     */
    protected abstract fun initView()

    /**
     * Set up the listening events
     */
    protected abstract fun initEvent()

    /**
     * Load the data; also the default pull-to-refresh action
     */
    protected abstract fun initData()

    /**
     * Create the presenter of MVP
     */
    protected abstract fun createPresenter(): P

    @LayoutRes
    protected abstract fun getContentViewLayoutID(): Int

    /**
     * Whether to register with EventBus
     */
    open fun isNeedEventBus(): Boolean {
        // Checked in both onCreateView and onDestroyView; the answer must not change between them,
        // or register and unregister will not pair.
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A new presenter is created on every onCreateView, matching the detach in onDestroyView.
        mvpPresenter = createPresenter()
        val resId = getContentViewLayoutID()
        mvpPresenter?.attachView(this as V)
        // whether register EventBus
        if (isNeedEventBus()) {
            EventBus.getDefault().register(this)
        }
        // With id 0 the base layout is skipped and Fragment's own onCreateView is used, which
        // leaves the refresh helpers without a target.
        return if (resId != 0) {
            buildView(resId, inflater)
        } else super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view returned from onCreateView is in place, so initView can look up its
        // children.
        initView()
        initEvent()
        initData()
    }

    override fun onDestroyView() {
        mvpPresenter?.detachView()
        // whether unregister EventBus
        if (isNeedEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    /**
     * Rewrite the default setRefresh method, refresh the default initdata (); If you do not want to use the default, you can rewrite this method directly empty
     */
    private fun setRefreshDefaultAction() {
        if (swipeRefreshLayout == null) {
            return
        }
        swipeRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                initData()
            }
        })
    }

    private fun buildView(@LayoutRes layoutResId: Int, inflater: LayoutInflater): View? {
        /**
         * Parse base class layout
         */
        val layoutBase = inflater.inflate(R.layout.layout_base, null) as LinearLayout

        /**
         * The analysis layout file
         */
        layoutBase.findViewById<FrameLayout>(R.id.ll_content).addView(
                inflater.inflate(layoutResId, null),
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )

        /**
         * Parsing the SwipeRefreshLayout settings refresh effects
         */
        swipeRefreshLayout = layoutBase.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout!!.setColorSchemeResources(R.color.colorAccent)
        // Disabled until setRefreshEnabled(true); after that, a pull calls initData through the
        // default listener.
        swipeRefreshLayout!!.isEnabled = false
        setRefreshDefaultAction()
        return layoutBase
    }

    open fun setRefreshEnabled(enable: Boolean) {
        // Needs the layout built by buildView, since it dereferences the field with !!.
        swipeRefreshLayout!!.isEnabled = enable
    }

    open fun setRefreshing(isRefreshing: Boolean) {
        if (swipeRefreshLayout == null) {
            return
        }
        swipeRefreshLayout!!.isRefreshing = isRefreshing
    }

    open fun setOnRefreshListener(onRefreshListener: SwipeRefreshLayout.OnRefreshListener) {
        swipeRefreshLayout?.setOnRefreshListener(onRefreshListener)
    }

}
