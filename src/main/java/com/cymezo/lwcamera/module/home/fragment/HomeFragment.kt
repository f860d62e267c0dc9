/*
 * Runs the home screen. initData asks the presenter for hot specs, banner photos through
 * initBanner, and spec groups. initEvent asks for coupons and makes the "mine" text switch the
 * host activity's tab bar. Results come back through showSpecs, showSpecsGroups,
 * showActivityPhoto, showPromoCode and savaUserInfo. The banner is inflated from a ViewStub on the
 * first non-empty photo list and reused after that. The coupon dialog is gated by AppConfig's
 * received flag, which is set only when the dialog reports success.
 */
package com.cymezo.lwcamera.module.home.fragment

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.baselib.base.BaseFragment
import com.cymezo.lwcamera.config.AppConfig
import com.cymezo.lwcamera.model.bean.apiV2.LoginInfoBean
import com.cymezo.lwcamera.model.bean.apiV2.SpecsGroupResponse
import com.cymezo.lwcamera.model.bean.apiV2.SpecsResponse
import com.cymezo.lwcamera.module.common.activity.WebPageActivity
import com.cymezo.lwcamera.module.home.activity.FeedbackActivity
import com.cymezo.lwcamera.module.home.adapter.HotSpecsAdapter
import com.cymezo.lwcamera.module.home.dialog.ReceiveCouponDialog
import com.cymezo.lwcamera.module.home.mvp.presenter.HomePresenter
import com.cymezo.lwcamera.module.home.mvp.view.HomeView
import com.cymezo.lwcamera.module.home.view.NormalBanner
import com.cymezo.lwcamera.module.shoot.activity.NewCameraXActivity
import com.cymezo.lwcamera.specs.SpecsGroupAdapter
import com.cymezo.lwcamera.util.AppCache
import com.cymezo.lwcamera.util.CouponManager
import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.fragment_home.*

import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

/**
 * description: 首页的Fragment
 */
class HomeFragment : BaseFragment<HomeView, HomePresenter>(), HomeView {
    /**
     * The argument is ignored, and this always opens FeedbackActivity.
     */
    override fun alreadyPaid(it: String?) {
        startActivity<FeedbackActivity>()
    }



    /**
     * All four arguments are ignored, and this just opens the camera screen.
     */
    override fun customizedExist(true_spec_id: String?, true_spec_name: String?, custom_id: String?, is_back: String?) {

        startActivity<NewCameraXActivity>()

    }


    override fun onCommonError(code: Int, message: String) {
    }
    /**
     * A null or empty list does nothing. The first non-empty list inflates the stub, binds it and
     * hides banner_outer. After that, the banner is rebound only when the list outgrows
     * headerCount. For example, with headerCount 3, a list of 5 rebinds it, but a list of 2 leaves
     * it as it is.
     */
    override fun showActivityPhoto(it: List<String>?) {
        if (it!=null&&it.isNotEmpty()){
            if (null == mNormalBanner){

                // The layout must be set before inflate. A ViewStub can be inflated only once, so
                // the null check on mNormalBanner keeps this from running twice.
                viewStub.layoutResource = R.layout.layout_home_banner
                val inflate = viewStub.inflate()

                mNormalBanner = inflate.find<NormalBanner>(R.id.homeBanner)

                //绑定数据
                mNormalBanner!!.setData(R.layout.banner_item_layout, it, null)
                mNormalBanner!!.setOnBannerItemClickListener({

                    // The tapped item is not used, so every banner item opens WebPageActivity with
                    // the same argument.
                    WebPageActivity.start(requireContext(), "")

                })
                banner_outer.visibility = View.GONE
            }else
            if(mNormalBanner!!.headerCount < it.size){
                mNormalBanner!!.removeAllViews()
                //绑定数据
                mNormalBanner!!.setData(R.layout.banner_item_layout, listOf(), null)
                mNormalBanner!!.setData(R.layout.banner_item_layout, it, null)
                mNormalBanner!!.setOnBannerItemClickListener({
                    WebPageActivity.start(requireContext(), "")
                })
            }

        }
    }

    /**
     * This stays null until showActivityPhoto gets its first non-empty list, and is never cleared
     * here.
     */
    private var mNormalBanner: NormalBanner?=null
    override fun createPresenter() = HomePresenter()
    override fun getContentViewLayoutID(): Int = R.layout.fragment_home


    override fun initData() {
        mvpPresenter?.getHotSpesc()
        initBanner()
        mvpPresenter?.getSpecInfo()

    }

    /**
     * This holds the most recently shown coupon dialog and is replaced each time showPromoCode
     * shows one.
     */
    var dialog: ReceiveCouponDialog? = null
    override fun initEvent() {
        // The coupon request goes out here, and its answer arrives in showPromoCode.
        mvpPresenter?.getCoupons()
        homeMineTv.onClick {
            // Index 2 is the third tab. Each safe call skips the step quietly if the activity or
            // the tab bar is missing, or if there is no such tab.
            activity?.findViewById<TabLayout>(R.id.mainTabLayout)?.getTabAt(2)?.select()

        }
    }

    override fun showPromoCode() {
        // nameC starts empty and is not reassigned here, so the dialog shows whenever AppConfig
        // reports no coupon received (and the screen can still show a dialog).
        if((nameC==null||nameC=="")&&!AppConfig.hasReceivedCoupon()&&!childFragmentManager.isStateSaved){
             // A null result from CouponManager becomes an empty list, so the dialog is still
             // created.
             dialog = ReceiveCouponDialog.newInstance(CouponManager.getCoupons(0) ?: listOf())
             dialog!!.setOnReceiveClickListener(object : ReceiveCouponDialog.onReceiveSuccessListener {
                        override fun onReceiveSuccess() {
                            // If the dialog closes without success, the flag stays unset and a
                            // later showPromoCode can show it again.
                            AppConfig.setReceivedCoupon(true)
                        }
                    })
            dialog!!.show(childFragmentManager, "receiveCouponDialog")
        }
    }

    override fun showSpecs(specs: SpecsResponse) {
        // A new adapter is created on each call, so the previous list is replaced entirely.
        hotSpecsRv.adapter = HotSpecsAdapter().apply { setList(specs.result) }
    }

    override fun showSpecsGroups(specsGroups: SpecsGroupResponse) {
        specsGroupRv.adapter = SpecsGroupAdapter().apply { setList(specsGroups.result) }
    }

    override fun initView() {

        // A cached login swaps toNameL2 for homeMineTv. Without one, the layout's own visibilities
        // stay.
        if (AppCache.getLoginInfo() != null) {
            toNameL2.visibility = View.GONE
            homeMineTv.visibility = View.VISIBLE
        }

    }


    /**
     * showPromoCode reads this. It must stay empty for the coupon dialog to appear.
     */
    private var nameC = ""
    override fun onError(message: String) {
        ToastUtils.showShort(message)
    }

    override fun onMessageError(code: Int, message: String) {

    }

    override fun getUserNameFromBaidu(username: String?) {

    }

    override fun errorGetUserName(code: Int, baiduErrorMsg: String?, msg: String?) {
        // The error code and both messages are ignored, and the label falls back to fixed text.
        toNameL.text = "ID LWCAM"

    }

    override fun initBanner() {
        mvpPresenter?.getBannerData()

    }

    override fun savaUserInfo(wechatUserInfo: LoginInfoBean.LoginInfo?) {
        // A null result is ignored, so any user info already cached is kept.
        if (wechatUserInfo != null) {
            AppCache.setLoginInfo(wechatUserInfo)
        }


    }

    var pageCount: Int = 0

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
