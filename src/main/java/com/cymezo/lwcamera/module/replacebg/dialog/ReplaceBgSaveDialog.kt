/*
 * A bottom-sheet dialog shows a preview of a photo with its background replaced, shows its price,
 * and starts a paid order for it. newInstance packs the background index and the ReplaceBean into
 * arguments, initArguments reads them back, and initViewAndEvent draws the price and preview and
 * wires the clicks. The multi-background toggle, a coupon that arrives through an EventBus event,
 * and the AppConfig prices all feed showPrice, which recomputes mPayPrice. The pay button asks the
 * presenter for an order, and the presenter answers through onError or showConfirmOrder, which
 * opens the payment screen with that mPayPrice.
 */
package com.cymezo.lwcamera.module.replacebg.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.baselib.dialog.BaseDialog
import com.cymezo.lwcamera.base.BaseCkActivity
import com.cymezo.lwcamera.config.AppConfig
import com.cymezo.lwcamera.config.CountClick
import com.cymezo.lwcamera.model.bean.apiV2.ConfirmElectronicOrderBean
import com.cymezo.lwcamera.model.bean.apiV2.Coupon
import com.cymezo.lwcamera.model.bean.apiV2.ReplaceBean
import com.cymezo.lwcamera.model.eventbus.CouponSelectMessageEvent
import com.cymezo.lwcamera.module.home.activity.CouponActivity
import com.cymezo.lwcamera.module.order.activity.PayActivity
import com.cymezo.lwcamera.module.order.adapter.ColorAdapter as GoSaveDialogColorAdapter
import com.cymezo.lwcamera.module.replacebg.mvp.presenter.ReplaceBgSavePresenter
import com.cymezo.lwcamera.replacement.ReplaceConfirmView
import com.cymezo.lwcamera.util.CouponManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

class ReplaceBgSaveDialog : BaseDialog<ReplaceConfirmView, ReplaceBgSavePresenter>(), ReplaceConfirmView {
    /**
     * Amount in hundredths of a yuan, since every display divides it by 100: 300 shows as 3.00.
     * showPrice replaces it on each call.
     */
    private var mPayPrice: Int = 300
    /**
     * When true, every background is ordered: the price uses the multi-background rate, the
     * adapter lists all colors, and a tapped color picks its own preview.
     */
    private var isSelectMultiBackground: Boolean = false
    /**
     * Index used for both back_colors and file_name_list, so both lists must have at least this
     * many entries.
     */
    var mBackgroundNumber = 0
    var mReplaceBean: ReplaceBean? = null
    var mCoupon: Coupon? = null
    lateinit var mAdapter: GoSaveDialogColorAdapter
    var mListener: onClickListener? = null

    /**
     * Flips between single and multi mode, recoloring the option and reloading the adapter. It
     * needs the dialog's view to exist, because of the view!! lookups.
     */
    private fun multiBackground() {
        (activity as BaseCkActivity<*, *>).trackActivity(CountClick.ChangeBgMultiBg.getEventId())
        val multiBackgroundLayout = this.view!!.findViewById<LinearLayout>(R.id.multiBackgroundLayout)
        val multiBackgroundTitleTv = this.view!!.findViewById<TextView>(R.id.multiBackgroundTitleTv)
        val multiBackgroundPriceTv = this.view!!.findViewById<TextView>(R.id.multiBackgroundPriceTv)
        if (isSelectMultiBackground) {
            multiBackgroundLayout.background = ContextCompat.getDrawable(activity!!, R.drawable.bg_corner_light_grey)
            multiBackgroundTitleTv.setTextColor(ContextCompat.getColor(activity!!, R.color.normalTextColor))
            multiBackgroundPriceTv.setTextColor(ContextCompat.getColor(activity!!, R.color.normalTextColor))
            isSelectMultiBackground = false
            // Runs after the flag flips so that mPayPrice and the button text follow the new mode.
            showPrice()
            // Single mode lists only the chosen color, so the one adapter position maps back to
            // mBackgroundNumber.
            mAdapter.setNewData(mutableListOf(mReplaceBean?.result?.back_colors!![mBackgroundNumber]))
        } else {
            multiBackgroundLayout.background =
                ContextCompat.getDrawable(activity!!, R.drawable.bg_corner_button_gosave_choosed)
            multiBackgroundTitleTv.setTextColor(ContextCompat.getColor(activity!!, R.color.normarlButtonColor))
            multiBackgroundPriceTv.setTextColor(ContextCompat.getColor(activity!!, R.color.normarlButtonColor))
            isSelectMultiBackground = true
            showPrice()
            mAdapter.setNewData(this.mReplaceBean?.result?.back_colors!!)
        }
    }


    @SuppressLint("SetTextI18n")
    private fun showPrice() {
        val coupons = CouponManager.getCoupons(0)
        if (coupons.isNullOrEmpty()) {
            view!!.findViewById<LinearLayout>(R.id.couponLayout).visibility = View.GONE
        } else {
            val couponCount = coupons.size
            view!!.findViewById<TextView>(R.id.couponTv).text = couponCount.toString() + "张可用"
            view!!.findViewById<TextView>(R.id.couponTv).setTextColor(ContextCompat.getColor(activity!!, R.color.priceColor2))
        }
        view!!.findViewById<TextView>(R.id.priceTv).text = String.format("¥%.2f", (AppConfig.getPrice()/100.0f))
        view!!.findViewById<TextView>(R.id.multiBackgroundPriceTv).text =
                String.format("¥%.2f", ((AppConfig.getMultiBackgroundPrice() - AppConfig.getPrice()) / 100.0f))
        mPayPrice = if (isSelectMultiBackground) {
            AppConfig.getMultiBackgroundPrice()
        } else {
            AppConfig.getPrice()
        }

        // A coupon counts only when its code is non-empty, and then its coupon_amount is taken off
        // the base price.
        if (!mCoupon?.code.isNullOrEmpty()) {
            mPayPrice -= mCoupon?.coupon_amount!!
            view!!.findViewById<TextView>(R.id.couponTv).text = "-¥" + String.format("%.2f", (mCoupon?.coupon_amount!!/100.0f))
        }
        view!!.findViewById<TextView>(R.id.okBtn).text = String.format("支付%.2f元 保存电子照", (mPayPrice / 100.0f))
    }

    override fun createPresenter(): ReplaceBgSavePresenter {
        return ReplaceBgSavePresenter()
    }


    override fun getContentViewLayoutID(): Int {
        return R.layout.dialog_replace_bg_save_layout
    }

    override fun initArguments(bundle: Bundle) {
        mBackgroundNumber = bundle.getInt("backgroundNumber", 0)
        // The arguments must carry a ReplaceBean, as newInstance puts it there; a missing one
        // makes this non-null cast throw.
        this.mReplaceBean = bundle.getSerializable("replaceBean") as ReplaceBean
    }

    override fun initData() {}

    override fun initViewAndEvent(view: View) {
        showPrice()
        Glide.with(this).asBitmap().load(this.mReplaceBean?.result?.file_name_list!![mBackgroundNumber])
                .into(view.findViewById<ImageView>(R.id.previewImg))

        this.mAdapter = GoSaveDialogColorAdapter()
        this.mAdapter.setNewData(mutableListOf(this.mReplaceBean?.result?.back_colors!![mBackgroundNumber]))
        view.findViewById<RecyclerView>(R.id.colorRecyclerView).adapter = this.mAdapter
        // Taps select the position in the adapter and reload the preview.
        this.mAdapter.setOnItemClickListener { _, _, i ->
            this.mAdapter.selectPosition(i)
            // In multi mode the tapped index picks the preview, which assumes back_colors and
            // file_name_list share positions. In single mode the list holds one item, so the
            // preview stays at mBackgroundNumber.
            Glide.with(this).asBitmap().load(this.mReplaceBean?.result?.file_name_list!![if (isSelectMultiBackground) i else mBackgroundNumber])
                    .into(this.view!!.findViewById<ImageView>(R.id.previewImg))
        }
        view.findViewById<ImageView>(R.id.closeImg).onClick {
            (activity as BaseCkActivity<*, *>).trackActivity(CountClick.ChangeBgSaveBack.getEventId())
            dismiss()
        }
        view.findViewById<LinearLayout>(R.id.multiBackgroundLayout).onClick {
            multiBackground()
        }

        view.findViewById<Button>(R.id.okBtn).onClick {
            (activity as BaseCkActivity<*, *>).trackActivity(CountClick.ChangeBgPay.getEventId())
            (activity as BaseCkActivity<*, *>).showProductionDialog("生成订单中...")
            // -1 orders every background color, otherwise only the selected one
            presenter?.generateOrders(mReplaceBean?.result?.serial_number!!, if (isSelectMultiBackground) {
                -1
            } else {
                mBackgroundNumber
            }, mCoupon?.code)
        }

        view.findViewById<LinearLayout>(R.id.couponLayout).setOnClickListener {
            (activity as BaseCkActivity<*, *>).trackActivity(CountClick.SaveCoupon.getEventId())
            // Passes the current mPayPrice to the coupon screen; the chosen coupon comes back
            // through onMessageEvent.
            CouponActivity.start(activity!!, CouponActivity.payType, mPayPrice)
        }
    }

    override fun isNeedEventBus() = true

    override fun isShowInBottom(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The failed order drops the coupon and recomputes the price, so the button returns to the
     * undiscounted amount.
     */
    override fun onError(message: String) {
        (activity as BaseCkActivity<*, *>).dismissPopup()
        ToastUtils.showShort(message)
        mCoupon = null
        showPrice()
    }

    override fun showConfirmOrder(confirmBean: ConfirmElectronicOrderBean?) {
        (activity as BaseCkActivity<*, *>).dismissPopup()
        // The coupon is used up in CouponManager only once an order is confirmed. mPayPrice is not
        // recomputed after mCoupon is cleared, so PayActivity gets the discounted amount.
        mCoupon?.let { CouponManager.removeCoupon(it) }
        mCoupon = null
        PayActivity.start(activity!!, mPayPrice, confirmBean?.order_id!!, PayActivity.payType)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onMessageEvent(couponEvent: CouponSelectMessageEvent) {
        this.mCoupon = couponEvent.coupon
        if (couponEvent.coupon != null && couponEvent.code == CouponActivity.gpPayType) {
            showPrice()
        }
    }

    /**
     * Callback for multi-background changes, held in mListener through setOnClickListener.
     */
    interface onClickListener {
        fun onMultiBackgroundChanged(isMultiBackground: Boolean)
    }

    companion object {
        /**
         * The keys written here must match the ones initArguments reads.
         */
        fun newInstance(backgroundNumber: Int, replaceBean: ReplaceBean): ReplaceBgSaveDialog {
            val fragment = ReplaceBgSaveDialog()
            val args = Bundle()
            args.putInt("backgroundNumber", backgroundNumber)
            args.putSerializable("replaceBean", replaceBean)
            fragment.arguments = args
            return fragment
        }
    }

    fun setOnClickListener(listener: onClickListener) {
        this.mListener = listener
    }
}
