/*
 * Shows the user's unused coupons in a list, with a status view covering the loading, empty and
 * error states. initView reads the launch extras and builds the adapter, initEvent then wires
 * clicks onto that adapter, and initData fills it from CouponManager; the status view's retry
 * button reruns initData. Tapping a coupon's use button either posts the chosen coupon on EventBus
 * and closes, when launched in pay mode, or opens the camera screen and closes. The presenter's
 * callbacks only switch the status view's state.
 */
package com.cymezo.lwcamera.module.home.activity

import android.content.Context
import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.base.BaseCkActivity
import com.cymezo.lwcamera.config.CountClick
import com.cymezo.lwcamera.model.bean.apiV2.Coupon
import com.cymezo.lwcamera.model.eventbus.CouponSelectMessageEvent
import com.cymezo.lwcamera.module.home.adapter.CouponAdapter
import com.cymezo.lwcamera.module.home.mvp.presenter.CouponPresenter
import com.cymezo.lwcamera.module.home.mvp.view.RetryView
import com.cymezo.lwcamera.module.shoot.activity.NewCameraXActivity
import com.cymezo.lwcamera.module.shoot.view.StatusView
import com.cymezo.lwcamera.util.CouponManager
import kotlinx.android.synthetic.main.coupon_activity_layout.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class CouponActivity : BaseCkActivity<RetryView, CouponPresenter>(), RetryView {

    /**
     * Launch mode from the "type" extra; compared with payType to decide what the use button does.
     */
    var mType = ""

    /**
     * From the "price" extra, defaulting to 0, and handed to the adapter as its selectedIndex.
     */
    var mPrice = 0

    override fun createPresenter(): CouponPresenter {
        return CouponPresenter()
    }

    override fun getContentViewLayoutID(): Int = R.layout.coupon_activity_layout

    override fun initData() {
        statusView.setStatusType(StatusView.typeLoading)
        val coupons = CouponManager.getCoupons(0)
        // A null or empty result shows the no-result state, but the list still goes to the adapter
        // in every case.
        if (coupons == null || coupons.isEmpty()) {
            statusView.setStatusType(StatusView.typeNoResult)
        } else {
            statusView.setStatusType(StatusView.typeGone)
        }
        mAdapter.setList(coupons)
    }

    override fun initView() {
        // A missing extra makes toString on null yield the text "null", so mType is never null and
        // matches no mode.
        mType = intent?.getStringExtra("type").toString()
        mPrice = intent.getIntExtra("price",0)
        setTitleText("优惠卷")
        mAdapter = CouponAdapter()
        mAdapter.filterType = CouponAdapter.getUnusedTag()
        mAdapter.selectedIndex = mPrice
        recyclerView.adapter = mAdapter
        // Stays in the loading state until initData replaces it.
        statusView.setStatusType(StatusView.typeLoading)
        // All three retry states behave the same: reload the list and record a refresh click.
        statusView.setOnStatusBtnClickListener(object : StatusView.StatusBtnClickListener {
            override fun onStatusBtnClick(status: Int) {
                when (status) {
                    StatusView.typeNoResult -> {
                        initData()
                        trackActivity(CountClick.Refresh.key)
                    }

                    StatusView.typeNetError -> {
                        initData()
                        trackActivity(CountClick.Refresh.key)
                    }

                    StatusView.typeError -> {
                        initData()
                        trackActivity(CountClick.Refresh.key)
                    }
                }
            }
        })
        statusView.setOnStatusChangedListener(object : StatusView.StatusChangedListener {
            override fun onStatusChanged(type: Int) {
                if (type == StatusView.typeNoResult) {
                    // The empty state gets its own title and button text, and its tips line is
                    // hidden.
                    statusView.setStatusTitle("暂无优惠卷")
                    statusView.showStatusTips("", View.GONE)
                    statusView.setStatusBtnText("刷新一下")
                }
            }

        })
    }

    override fun initEvent() {
        historyLayout.onClick {
            trackActivity(CountClick.CouponHistory.key)
            startActivity<CouponHistoryActivity>()
        }

        // The adapter only reports child clicks for registered view ids, so this must come before
        // the listener can fire for goUseTv.
        mAdapter.addChildClickViewIds(R.id.goUseTv)
        mAdapter.setOnItemChildClickListener(object :OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                when(view.id){
                    R.id.goUseTv ->{
                        // In pay mode the coupon is returned to the waiting screen through
                        // EventBus with the gpPayType code instead of being used here.
                        if (mType == payType) {
                            val messageEvent = CouponSelectMessageEvent()
                            // position indexes the adapter's current data, so the list must not
                            // change between the tap and this read.
                            messageEvent.coupon = adapter.data[position] as Coupon
                            messageEvent.code = gpPayType
                            EventBus.getDefault().post(messageEvent)
                            finish()
                        } else {
                            // Every other mode, showType and goHomeType included, goes to the
                            // camera screen.
                            startActivity<NewCameraXActivity>()
                            finish()
                        }
                    }
                }
            }




        })
    }


    override fun onNoResult() {
        statusView.setStatusType(StatusView.typeNoResult)
    }

    override fun onNetError() {
        statusView.setStatusType(StatusView.typeNetError)
    }

    override fun onError(message: String) {
        statusView.setStatusType(StatusView.typeError)
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    companion object {

        val payType = "typePay"

        val showType = "typeShow"

        val gpPayType = "gpPay"

        val goHomeType = "goHome"

        /**
         * Passes type and price as the extras that initView reads.
         */
        fun start(context: Context, type: String,price:Int) = context.startActivity<CouponActivity>("type" to type, "price" to price)


    }

    /**
     * Assigned in initView; initData and initEvent read it, so they fail if they run first.
     */
    lateinit var mAdapter:CouponAdapter

}
