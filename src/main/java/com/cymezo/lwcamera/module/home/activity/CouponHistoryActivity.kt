/*
 * Shows the user's coupon history in a list, with a status view that covers the loading, empty and
 * error states. initView builds the adapter, sets its filter to the history tag and wires the
 * status view; initData then loads the coupons and fills the list. mAdapter is lateinit and only
 * assigned in initView, so initData run first would throw. The status view's retry button runs
 * initData again, and the presenter's error callbacks only switch the status view to the matching
 * state.
 */
package com.cymezo.lwcamera.module.home.activity

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.base.BaseCkActivity
import com.cymezo.lwcamera.module.home.adapter.CouponAdapter
import com.cymezo.lwcamera.module.home.mvp.presenter.CouponHistoryPresenter
import com.cymezo.lwcamera.module.home.mvp.view.NetworkErrorView
import com.cymezo.lwcamera.module.shoot.view.StatusView
import com.cymezo.lwcamera.util.CouponManager

class CouponHistoryActivity : BaseCkActivity<NetworkErrorView, CouponHistoryPresenter>(), NetworkErrorView {
    override fun initEvent() {
    }

    override fun createPresenter(): CouponHistoryPresenter = CouponHistoryPresenter()

    override fun getContentViewLayoutID(): Int = R.layout.coupon_history_activity_layout

    override fun initData() {
        // getCoupons returns its result directly, so this loading state is replaced within the
        // same call.
        findViewById<StatusView>(R.id.statusView).setStatusType(StatusView.typeLoading)

        val historyData = CouponManager.instance.getCoupons(1)
        // A null list and an empty list are both shown as no result; any other list hides the
        // status view.
        if (historyData.isNullOrEmpty()) {
            findViewById<StatusView>(R.id.statusView).setStatusType(StatusView.typeNoResult)
        } else {
            findViewById<StatusView>(R.id.statusView).setStatusType(StatusView.typeGone)
        }

        mAdapter.setList(historyData)
    }

    override fun initView() {
        setTitleText("历史优惠卷")

        mAdapter = CouponAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = mAdapter
        }
        mAdapter.filterType = CouponAdapter.getHistoryTag()

        findViewById<StatusView>(R.id.statusView).apply {
            setStatusType(StatusView.typeLoading)

            // The net-error, error and no-result states all retry by reloading with initData;
            // clicks in any other state do nothing.
            setOnStatusBtnClickListener(object : StatusView.StatusBtnClickListener {
                override fun onStatusBtnClick(statusType: Int) {
                    when (statusType) {
                        StatusView.typeNetError -> initData()
                        StatusView.typeError -> initData()
                        StatusView.typeNoResult -> initData()
                    }
                }
            })

            setOnStatusChangedListener(object : StatusView.StatusChangedListener {
                // 当statusType发生变化时自定义相关文案
                override fun onStatusChanged(type: Int) {
                    when (type) {
                        // Only the no-result state gets custom text: a title, hidden tips and a
                        // refresh label on the button.
                        StatusView.typeNoResult -> {
                            findViewById<StatusView>(R.id.statusView).setStatusTitle("暂无优惠卷")
                            findViewById<StatusView>(R.id.statusView).showStatusTips("", View.GONE)
                            findViewById<StatusView>(R.id.statusView).setStatusBtnText("刷新一下")
                        }

                    }
                }
            })
        }
    }

    override fun onNetError() {
        findViewById<StatusView>(R.id.statusView).setStatusType(StatusView.typeNetError)
    }

    /**
     * Unlike the other callbacks, this one also shows the message in a short toast.
     */
    override fun onError(message: String) {
        findViewById<StatusView>(R.id.statusView).setStatusType(StatusView.typeError)

        Toast.makeText(this@CouponHistoryActivity, message, Toast.LENGTH_SHORT).show()
    }

    override fun onNoResult() {
        findViewById<StatusView>(R.id.statusView).setStatusType(StatusView.typeNoResult)
    }

    /**
     * Assigned in initView, which must run before initData.
     */
    lateinit var mAdapter: CouponAdapter
}
