/*
 * Base screen for an MVP setup. It creates the presenter and attaches the activity to it as its
 * view. It wraps the subclass layout in a shared frame with an optional title bar and a
 * pull-to-refresh container, then runs initView, initEvent and initData in that order. The
 * overridden setContentView builds that frame, so the title, button and refresh fields are set
 * only after it runs, and the title fields stay null when no title bar is built. onDestroy
 * detaches the presenter and, when isNeedEventBus says so, unregisters from EventBus to match the
 * registration made in onCreate.
 */
package com.cymezo.baselib.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.BarUtils
import com.cymezo.baselib.R
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity<V : BaseView, P : BasePresenter<V>> : AppCompatActivity() {

    /**
     * MVPPresenter The instance
     */
    var mvpPresenter: P? = null

    /**
     * Set by buildView so the refresh helpers can reach it; it is null until setContentView has
     * run.
     */
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * These three are assigned only when isNeedTitleBar returns true; otherwise they stay null and
     * the title setters below do nothing.
     */
    private var titleTv: TextView? = null
    private var backBtn: ImageButton? = null
    private var rightBtn: ImageButton? = null

    protected abstract fun createPresenter(): P

    /**
     * Set up the layout file ID
     */
    @LayoutRes
    protected abstract fun getContentViewLayoutID(): Int

    protected abstract fun initView()
    protected abstract fun initEvent()
    protected abstract fun initData()

    private fun buildView(@LayoutRes layoutResID: Int): View? {
        val inflater = LayoutInflater.from(this)
        /**
         * Parse base class layout
         */
        val layoutBase = inflater.inflate(R.layout.layout_base, null) as LinearLayout

        /**
         * Need to introduce toolbar, the analytical Title bar (default framework class)
         */
        if (isNeedTitleBar()) {
            val layout = layoutBase.findViewById<FrameLayout>(R.id.fl_title_bar)
            val view: View = inflater.inflate(R.layout.layout_default_title_bar, null)
            titleTv = view.findViewById(R.id.titleTv)
            backBtn = view.findViewById(R.id.backBtn)
            rightBtn = view.findViewById(R.id.rightBtn)
            titleTv!!.isFocusable = true
            titleTv!!.isFocusableInTouchMode = true
            titleTv!!.requestFocus()
            setBackBtnDefaultClickListener()
            layout.addView(view)
        }

        /**
         * The analysis layout file
         */
        layoutBase.findViewById<FrameLayout>(R.id.ll_content)
            .addView(
                inflater.inflate(layoutResID, null),
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )

        /**
         * Parsing the SwipeRefreshLayout settings refresh effects
         */
        swipeRefreshLayout = layoutBase.findViewById(R.id.swipeRefreshLayout)
        // Pull-to-refresh starts disabled; once a subclass calls setRefreshEnabled(true), a pull
        // calls initData through the default listener.
        swipeRefreshLayout!!.setColorSchemeResources(R.color.colorAccent)
        swipeRefreshLayout!!.isEnabled = false
        setRefreshDefaultAction()
        return layoutBase
    }

    /**
     * Whether to register with EventBus; return true if needed
     */
    open fun isNeedEventBus(): Boolean {
        // Read in both onCreate and onDestroy, so it must give the same answer each time for
        // register and unregister to pair up.
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is created and attached before the layout and init hooks run, so initView
        // and initData can already use mvpPresenter.
        mvpPresenter = createPresenter()
        mvpPresenter?.attachView(this as V)
        super.onCreate(savedInstanceState)
        // Goes through the override below, which wraps the layout in the base frame; the init
        // hooks come after it so their views exist.
        setContentView(getContentViewLayoutID())
        initScreen()
        initView()
        initEvent()
        initData()

        // whether register EventBus
        if (isNeedEventBus()) {
            EventBus.getDefault().register(this)
        }
    }

    private fun initScreen() {
        BarUtils.setStatusBarLightMode(this, true)
    }

    /**
     * Whether there is a title bar, the default framework has
     *
     * @return the boolean
     */
    open fun isNeedTitleBar(): Boolean {
        // Called from buildView during onCreate, so an override cannot rely on fields that are set
        // in initView or later.
        return true
    }

    /**
     * Default action of the title's back button: go back
     */
    open fun setBackBtnDefaultClickListener() {
        // Requires the title bar to have been built, because backBtn is dereferenced with !!;
        // buildView calls it only after assigning backBtn.
        backBtn!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })
    }

    override fun setContentView(layoutResID: Int) {
        // A layout id of 0 fails here with IllegalArgumentException before anything is inflated.
        require(layoutResID != 0) { "You must return a right contentView layout resource Id" }
        val view = buildView(layoutResID)
        super.setContentView(view)
    }

    /**
     * Rewrite the default setRefresh method, refresh the default initdata (); If you do not want to use the default, you can rewrite this method directly empty
     */
    open fun setRefreshDefaultAction() {
        if (swipeRefreshLayout == null) {
            return
        }
        // The default pull action reloads through initData; setOnRefreshListener below replaces
        // this listener.
        swipeRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                initData()
            }
        })
    }

    open fun setRefreshEnabled(enabled: Boolean) {
        // Uses !!, so call it only after setContentView has built the refresh layout.
        swipeRefreshLayout!!.isEnabled = enabled
    }

    open fun setRefreshing(refreshing: Boolean) {
        if (swipeRefreshLayout == null) {
            return
        }
        swipeRefreshLayout!!.isRefreshing = refreshing
    }

    open fun setOnRefreshListener(onRefreshListener: SwipeRefreshLayout.OnRefreshListener) {
        swipeRefreshLayout?.setOnRefreshListener(onRefreshListener)
    }

    override fun onDestroy() {
        // Detaching the presenter also clears its disposables, and this happens before the
        // activity's own teardown.
        mvpPresenter?.detachView()
        // whether unregister EventBus
        if (isNeedEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    open fun setTitleText(title: String) {
        if (titleTv == null) {
            return
        }
        titleTv!!.text = title
    }

    open fun setRightBtnImageRes(@DrawableRes resId: Int) {
        rightBtn?.setImageResource(resId)
    }

    /**
     * Overload for a string resource, with the same null guard as the String version.
     */
    open fun setTitleText(@StringRes resId: Int) {
        if (titleTv == null) {
            return
        }
        titleTv!!.setText(resId)
    }

    open fun setBackBtnClickListener(clickListener: View.OnClickListener) {
        backBtn?.setOnClickListener(clickListener)
    }

    open fun setRightBtnClickListener(clickListener: View.OnClickListener) {
        rightBtn?.setOnClickListener(clickListener)
    }
}
