/*
 * Shows a dialog listing the coupons passed to newInstance and lets the user claim them.
 * newInstance stores the list in the arguments under "coupons". initArguments reads it back into
 * mCoupons, and initViewAndEvent hands it to the adapter. The receive button only calls the
 * presenter's loginInfo, and the outcome comes back through the ReceiveCouponView callbacks below.
 * Those callbacks either prompt for login, show an error, or notify mListener and close the
 * dialog.
 */
package com.cymezo.lwcamera.module.home.dialog

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.baselib.dialog.BaseDialog
import com.cymezo.lwcamera.module.common.dialog.CommonDialog
import com.cymezo.lwcamera.model.bean.apiV2.Coupon
import com.cymezo.lwcamera.module.home.activity.LoginActivity
import com.cymezo.lwcamera.module.home.adapter.ReceiveCouponAdapter
import com.cymezo.lwcamera.module.home.mvp.presenter.ReceiveCouponPresenter
import com.cymezo.lwcamera.module.home.mvp.view.ReceiveCouponView
import java.io.Serializable
import kotlinx.android.synthetic.main.dialog_receive_counpon_layout.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class ReceiveCouponDialog : BaseDialog<ReceiveCouponView, ReceiveCouponPresenter>(), ReceiveCouponView {
    override fun createPresenter(): ReceiveCouponPresenter = ReceiveCouponPresenter()

    /**
     * The login prompt comes from CommonDialog. Confirm opens LoginActivity, cancel does nothing,
     * and this coupon dialog stays open either way.
     */
    override fun onNeedLogin() {
        val dialog = CommonDialog.newInstance(
                "提示",
                "您还未登录，请登录后再领取优惠卷。",
                "取消",
                "确定")

        dialog.setListener(object : CommonDialog.CommonDialogListener {
            override fun onCancel() {
            }

            override fun onConfirm() {
                startActivity<LoginActivity>()
            }
        })

        // activity!! throws if the fragment is no longer attached when this callback runs.
        dialog.show(activity!!.supportFragmentManager, "loginDialog")

    }

    /**
     * Called on both a fresh claim and an already-claimed coupon, so the caller sees either one as
     * done.
     */
    var mListener: onReceiveSuccessListener? = null

    private var mCoupons: List<Coupon>? = null

    var mAdapter: ReceiveCouponAdapter? = null

    fun setOnReceiveClickListener(listener: onReceiveSuccessListener) {
        this.mListener = listener
    }

    override fun getContentViewLayoutID() = R.layout.dialog_receive_counpon_layout

    override fun initViewAndEvent(view: View) {
        mAdapter = ReceiveCouponAdapter()

        recyclerView.adapter = mAdapter
        // mCoupons is still null here unless initArguments has already run with a "coupons" entry.
        mAdapter!!.setList(mCoupons)

        closeImg.onClick { dismiss() }

        receiveBtn.onClick {
            // If mvpPresenter is null, the click does nothing.
            mvpPresenter?.loginInfo()
        }

    }

    override fun isBackgroundTransparent(): Boolean {
        return true
    }


    override fun initData() {
    }

    override fun initArguments(bundle: Bundle) {
        // A missing key yields null, and the cast is unchecked.
        mCoupons = bundle.getSerializable("coupons") as List<Coupon>?
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onError(message: String) {
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * An already-claimed coupon is handled like a success, except for the toast text.
     */
    override fun onHasReceived() {
        Toast.makeText(requireActivity(), "您已领取过此优惠卷", Toast.LENGTH_SHORT).show()
        mListener?.onReceiveSuccess()
        dismiss()
    }

    override fun onReceiveSuccess() {
        Toast.makeText(requireActivity(), "领取成功！", Toast.LENGTH_SHORT).show()
        mListener?.onReceiveSuccess()
        dismiss()
    }

    interface onReceiveSuccessListener {
        fun onReceiveSuccess()
    }


    companion object {
        fun newInstance(coupons: List<Coupon>): ReceiveCouponDialog {
            val args = Bundle()
            val dialogFragment = ReceiveCouponDialog()
            // The list must itself be Serializable, such as an ArrayList, or this cast throws.
            args.putSerializable("coupons", coupons as Serializable);
            dialogFragment.arguments = args
            return dialogFragment
        }
    }
}
