/*
 * Shows the order's price and id, starts payment through the presenter and shows the outcome. A
 * tap on pay opens a progress popup and asks the presenter to pay by Alipay when that radio button
 * is checked, otherwise by WeChat. The WeChat result arrives as a local broadcast on
 * "wechat_payment_action": code 0 leads to confirmOrder with the server, any other code to the
 * retry state. paySuccess, onRetry, onError and dismissLoading each close the popup. The receiver
 * is registered in initView and unregistered in onDestroy.
 */
package com.cymezo.lwcamera.module.order.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.base.BaseCkActivity
import com.cymezo.lwcamera.model.bean.apiV2.ConfirmElectronicOrderBean
import com.cymezo.lwcamera.model.bean.apiV2.Coupon
import com.cymezo.lwcamera.model.bean.apiV2.CropBean
import com.cymezo.lwcamera.module.order.dialog.SaveSuccessDialog
import com.cymezo.lwcamera.module.order.mvp.presenter.PayPresenter
import com.cymezo.lwcamera.module.order.mvp.view.ConfirmOrderView
import kotlinx.android.synthetic.main.activity_pay.*

/** Pays an order by WeChat or Alipay; a paid order leads to the leave-message poster. */
class PayActivity : BaseCkActivity<ConfirmOrderView, PayPresenter>(), ConfirmOrderView {

    companion object {
        /**
         * Constant value that getEleStr returns.
         */
        val payType = "ele"

        fun getEleStr() = payType

        /**
         * price is in cents and goes in the "price" extra. initView shows 0 when the extra is
         * absent.
         */
        fun start(context: Context, price: Int, orderId: String, type: String) {
            context.startActivity(Intent(context, PayActivity::class.java).putExtra("price", price).putExtra("orderId", orderId))
        }
    }

    private val orderId by lazy { intent.getStringExtra("orderId")!! }

    // WXPayEntryActivity reports the WeChat result: 0 paid (checked with the server), else not paid
    private val wechatPayReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing code defaults to -1, so it counts as not paid.
            if (intent.getIntExtra("code", -1) == 0) mvpPresenter?.confirmOrder(orderId) else onRetry()
        }
    }

    override fun getContentViewLayoutID() = R.layout.activity_pay

    override fun createPresenter() = PayPresenter(this)

    override fun initView() {
        setTitleText("支付订单")
        // Converts cents to yuan: 2500 becomes ¥25.00.
        priceTv.text = String.format("¥%.2f", intent.getIntExtra("price", 0) / 100.0F)
        orderIdTv.text = "订单编号：$orderId"
        // Registered when the view is set up, before any payment starts, so a WeChat result
        // broadcast finds a receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(wechatPayReceiver, IntentFilter("wechat_payment_action"))
    }

    override fun initEvent() {
        payBtn.setOnClickListener {
            showProductionDialog("支付中...")
            mvpPresenter?.payment(orderId, alipayRb.isChecked)
        }
    }

    override fun initData() {
        mvpPresenter?.getConponList()
    }

    override fun showCoupons(coupons: List<Coupon>) {
        // An empty list shows the no-coupon text instead of a count of 0.
        if (coupons.isEmpty()) return showNoCoupon()
        couponTv.text = "可用优惠券 ${coupons.size} 张"
    }

    override fun showNoCoupon() {
        couponTv.text = "暂无可用优惠券"
    }

    // the presenter's signal that the order is paid
    override fun paySuccess() {
        dismissPopup()
        payStateTv.text = "支付成功"
        // Hidden so a paid order offers no further payment tap on this screen.
        payBtn.visibility = View.GONE
        SaveSuccessDialog.createInstance().show(supportFragmentManager, "saveSuccessDialog")
    }

    override fun dismissLoading() {
        dismissPopup()
    }

    override fun onRetry() {
        dismissPopup()
        payStateTv.text = "订单未支付，请重新支付"
        // Only the texts change. The next tap still calls payment with the same order id.
        payBtn.text = "重新支付"
    }

    override fun onError(message: String) {
        dismissPopup()
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showConfirmElectronicOrder(confirmBean: ConfirmElectronicOrderBean) {
    }

    override fun showCropInfo(croppedBean: CropBean) {
    }

    override fun onDestroy() {
        // Unregistered before super so the receiver doesn't outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wechatPayReceiver)
        super.onDestroy()
    }
}
