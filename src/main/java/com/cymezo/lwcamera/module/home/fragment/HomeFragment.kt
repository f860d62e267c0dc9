package com.cymezo.lwcamera.module.home.fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.baselib.base.BaseFragment
import com.cymezo.lwcamera.config.AppConfig
import com.cymezo.lwcamera.module.home.dialog.ReceiveCouponDialog
import com.cymezo.lwcamera.module.home.mvp.presenter.HomePresenter
import com.cymezo.lwcamera.module.home.mvp.view.HomeView

import kotlinx.android.synthetic.main.fragment_home.*

import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * description: 首页的Fragment
 */
class HomeFragment : BaseFragment<HomeView, HomePresenter>(), HomeView {
    override fun alreadyPaid(it: String?) {
        ARouter.getInstance()
                .build(RouterPathV2.HOME_FEEDBACK)
                .navigation()
    }



    override fun customizedExist(true_spec_id: String?, true_spec_name: String?, custom_id: String?, is_back: String?) {

        // IS_HIDE_BACK is put twice. The later false overwrites the earlier true in the bundle, so
        // the value sent is false.
        ARouter.getInstance()
                .build(RouterPathV2.SPEC_ONLY)
                .withBoolean(BundleKey.IS_HIDE_BACK, true)
                .withString(BundleKey.PRO_TYPE, Constant.custom.cehua())
                .withString(BundleKey.CUSTOMIZED_TRUE_SPEC_ID, true_spec_id)
                .withString(BundleKey.CUSTOMIZED_TRUE_SPEC_NAME, true_spec_name)
                .withString(BundleKey.CUSTOMIZED_ID,custom_id)
                .withBoolean(BundleKey.IS_HIDE_BACK, false)
                .navigation()

    }


    override fun onCommonError(code: Int, message: String) {
    }
    override fun showActivityPhoto(it: List<String>?) {
        // A null or empty list leaves the banner untouched.
        if (it!=null&&it.isNotEmpty()){
            // A ViewStub can be inflated only once. The first non-empty list inflates it, and
            // later lists reuse mNormalBanner.
            if (null == mNormalBanner){

                viewStub.layoutResource = R.layout.layout_home_banner
                val inflate = viewStub.inflate()

                mNormalBanner = inflate.find<NormalBanner>(R.id.homeBanner)

                //绑定数据
                mNormalBanner!!.setData(com.cymezo.myapplibrary.R.layout.banner_item_layout, it, null)
                mNormalBanner!!.setOnBannerItemClickListener({

                    ARouter.getInstance().build(RouterPathV2.WEB_VIEW).withString(BundleKey.WEBVIEW_URL, "").navigation()

                })
                // banner_outer is hidden only on this first inflate, not on rebuilds.
                banner_outer.hide()
            }else
            if(mNormalBanner!!.headerCount < it.size){
                mNormalBanner!!.removeAllViews()
                //绑定数据
                mNormalBanner!!.setData(com.cymezo.myapplibrary.R.layout.banner_item_layout, listOf(), null)
                mNormalBanner!!.setData(com.cymezo.myapplibrary.R.layout.banner_item_layout, it, null)
                mNormalBanner!!.setOnBannerItemClickListener({
                    ARouter.getInstance().build(RouterPathV2.WEB_VIEW).withString(BundleKey.WEBVIEW_URL, "").navigation()
                })
            }

        }
    }

    private var mNormalBanner: NormalBanner?=null
    override fun getContentViewLayoutID(): Int = R.layout.fragment_home


    override fun initData() {
        mvpPresenter?.getAddToG()
        initBanner()
        mvpPresenter?.getLoginTimes()
        mvpPresenter?.getFixServerUrl()

    }

    var dialog: ReceiveCouponDialog? = null
    override fun initEvent() {
        // This request is made from initEvent rather than initData.
        mvpPresenter?.getNewUserActivity()
        homeMineTv.onClick {
            ARouter.getInstance()
                    .build(RouterPathV2.HOME_CENTER)
                    .navigation()

        }
        // nameC starts empty and is not reassigned here, so the dialog shows whenever AppConfig
        // reports no coupon received.
        if((nameC==null||nameC=="")&&!AppConfig.hasReceivedCoupon()){
             dialog = ReceiveCouponDialog(requireContext(), BaseDialog.Alignment.CENTER,
                    object : ReceiveCouponDialog.OnReceiveSuccessListener {
                        override fun onReceiveSuccess() {

                        }
                    })
            dialog!!.show()
        }


    }

    override fun initView() {

        var info = AppConfig.getUserInfo()
        // Without stored user info, both views keep their layout defaults.
        if (info != null) {
            toNameL2.hide()
            homeMineTv.show()
        }

    }


    private var nameC = ""
    override fun onError(message: String) {

    }

    override fun onMessageError(code: Int, message: String) {

    }

    override fun getUserNameFromBaidu(username: String?) {

    }

    override fun errorGetUserName(code: Int, baiduErrorMsg: String?, msg: String?) {
        // Fallback label used when the name lookup fails.
        toNameL.text = "ID LWCAM"

    }

    override fun initBanner() {
        mvpPresenter?.getActivityPhoto()

    }

    override fun savaUserInfo(wechatUserInfo: UserInfo?) {
        // A null result is ignored, so any user info already in AppConfig is kept.
        if (wechatUserInfo != null) {
            AppConfig.setUserInfo(wechatUserInfo)
        }


    }

    var pageCount: Int = 0

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
