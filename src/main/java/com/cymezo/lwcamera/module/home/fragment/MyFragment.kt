/*
 * Shows the user's account page. initView first fills the name and avatar from values cached in
 * SPStaticUtils. Each onResume asks MyPresenter for login info, sets the coupon count, and sets
 * the login and logout rows from a stored flag. showLoginInfo and onError are the LoginView
 * callbacks that later fill the page from a result or report an error. initEvent wires each row to
 * a tracked click on the host BaseCkActivity and then opens a screen, the print web page, the app
 * market, or a logout confirmation whose confirm starts the refresh spinner.
 */
package com.cymezo.lwcamera.module.home.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.baselib.base.BaseFragment
import com.cymezo.invoice.activity.InvoiceMainActivity
import com.cymezo.lwcamera.base.BaseCkActivity
import com.cymezo.lwcamera.config.AppConfig
import com.cymezo.lwcamera.config.CountClick
import com.cymezo.lwcamera.model.bean.apiV2.LoginInfoBean
import com.cymezo.lwcamera.module.common.dialog.CommonDialog
import com.cymezo.lwcamera.module.home.activity.CouponActivity
import com.cymezo.lwcamera.module.home.activity.CustomerActivity
import com.cymezo.lwcamera.module.home.activity.LoginActivity
import com.cymezo.lwcamera.module.home.activity.MessageCardActivity
import com.cymezo.lwcamera.module.home.activity.SettingActivity
import com.cymezo.lwcamera.module.home.mvp.presenter.MyPresenter
import com.cymezo.lwcamera.module.home.mvp.view.LoginView
import com.cymezo.lwcamera.module.order.activity.H5PrintWebPageActivity
import com.cymezo.lwcamera.module.order.activity.OrderListActivity
import com.cymezo.lwcamera.module.order.activity.PhaseHallActivity
import com.cymezo.lwcamera.util.CouponManager
import com.cymezo.lwcamera.util.PackageUtils
import kotlinx.android.synthetic.main.fragment_my.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * A simple [Fragment] subclass.
 *
 */
class MyFragment : BaseFragment<LoginView, MyPresenter>(), LoginView {

    /**
     * 用户登录返回信息
     */
    private var mLoginInfo: LoginInfoBean.LoginInfo? = null

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_my
    }

    override fun createPresenter(): MyPresenter {
        // activity!! throws if the fragment is not attached, so the presenter can only be built
        // while it has a host activity.
        return MyPresenter(activity!!)

    }

    override fun onLoginStart() {

    }

    override fun showLoginInfo(loginInfo: LoginInfoBean) {
        setRefreshing(false)
        mLoginInfo = loginInfo.result

        val result = loginInfo.result

        userNameTv.text = result?.nickname

        // With a null result, message_card is also null and Kotlin's toString turns it into the
        // text "null" rather than an empty label.
        messageCardNumTv.text = result?.message_card.toString()

        // The avatar's current drawable is the placeholder, so the cached image set in initView
        // stays visible while the new head_url loads, and CircleCrop shows it as a circle.
        Glide.with(activity!!).load(result?.head_url).apply(RequestOptions.bitmapTransform(CircleCrop())).placeholder(userHeadImg.drawable).into(userHeadImg)
        if ("yyb" == "google") {
            loginLayout.visibility = View.GONE
            logoutLayout.visibility = View.GONE
        } else {
            // Matching true and also false or null covers every value of the nullable Boolean, so
            // the when needs no else branch.
            when (result?.whether_bind_account) {
                true -> {
                    logoutLayout.visibility = View.VISIBLE
                    loginLayout.visibility = View.GONE
                }
                // A null result or a null whether_bind_account shows the login row, as for a tourist.
                false, null -> {
                    logoutLayout.visibility = View.GONE
                    loginLayout.visibility = View.VISIBLE
                }
            }
        }

    }

    override fun onError(message: String) {
        // Stops the spinner that logout's confirm may have started, then shows the error text as a
        // short toast.
        setRefreshing(false)
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
    }


    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Login info is requested again on each resume, so the page refreshes when the user comes
        // back from LoginActivity or another screen.
        mvpPresenter?.loginInfo()
        // The stored flag sets the login and logout layouts at once; showLoginInfo sets the same
        // two layouts again from whether_bind_account when it is called.
        val isBindAccount = SPStaticUtils.getBoolean("isBindAccount")
        if (isBindAccount) {
            logoutLayout.visibility = View.VISIBLE
            loginLayout.visibility = View.GONE
        } else {
            logoutLayout.visibility = View.GONE
            loginLayout.visibility = View.VISIBLE
        }

        // A null list from CouponManager counts as zero coupons, so the label then reads 0.
        val couponNum = CouponManager.getCoupons(0)?.size ?: 0
        couponNumTv.text = "$couponNum"
    }

    override fun initEvent() {
        // Every tracked handler casts the host to BaseCkActivity, which throws ClassCastException
        // if the fragment sits in any other activity.
        couponLayout.onClick {
            (activity as BaseCkActivity<*, *>).trackActivity(CountClick.MyCoupon.key)
            goCoupon()
        }
        messageCardLayout.onClick {
            (activity as BaseCkActivity<*, *>).trackActivity(CountClick.MyCard.key)
            requireActivity().startActivity<MessageCardActivity>()
        }
        eleOrderLayout.onClick {
            (activity as BaseCkActivity<*, *>).trackActivity(CountClick.MyEleOrder.key)
            requireActivity().startActivity<OrderListActivity>()
        }
        printOrderLayout.onClick {
            (activity as BaseCkActivity<*, *>).trackActivity(CountClick.MyPrintOrder.key)
            go2printOrderList()
        }

        invoiceLayout.onClick {
            // The stored userKey string is passed straight to the invoice module with the fixed
            // extra arguments.
            InvoiceMainActivity.start(activity!!, "CHANGKUAN_PHOTO", SPStaticUtils.getString("userKey"),
                    "1.5.2", "yyb")
        }

        customerLayout.onClick {
            (activity as BaseCkActivity<*, *>).trackActivity(CountClick.MyCustomer.key)
            requireActivity().startActivity<CustomerActivity>()
        }

        myPhotoStudioLayout.onClick {
            (activity as BaseCkActivity<*, *>).trackActivity(CountClick.MyPhotoShoot.key)
            requireActivity().startActivity<PhaseHallActivity>()
        }

        aboutLayout.onClick {
            (activity as BaseCkActivity<*, *>).trackActivity(CountClick.MyAbout.key)
            requireActivity().startActivity<SettingActivity>()
        }

        goScoreLayout.onClick {
            (activity as BaseCkActivity<*, *>).trackActivity(CountClick.MyGoScore.key)
            gotoUpdateOrScore()
        }

        logoutLayout.onClick {
            logout()
        }

        loginLayout.onClick {
            // Unlike the other rows, this one opens the screen first and records the click
            // afterwards.
            requireActivity().startActivity<LoginActivity>()
            (activity as BaseCkActivity<*, *>).trackActivity(CountClick.Login.key)
        }

        if ("yyb" == "google") {
            loginLayout.visibility = View.GONE
            logoutLayout.visibility = View.GONE
        }
    }


    private fun go2printOrderList() {
        val url = "https://print.example/ipd/"
        // buildUpon keeps the base address and lets each appendQueryParameter add an encoded key
        // and value.
        val builder = Uri.parse(url).buildUpon()

        builder.appendQueryParameter("route_to", "order")
        // The token value joins AppConfig.authUser and AppConfig.authToken after "Bearer ", for
        // example user 7 and token abc give "Bearer 7:abc".
        builder.appendQueryParameter("token", "Bearer ${AppConfig.authUser}:${AppConfig.authToken}")

        // When PackageUtils reports pay type 1 as supported, the page is offered both payment
        // methods; otherwise only alipay is offered.
        when (PackageUtils.supportsPayType(requireContext(), 1)) {
            true -> builder.appendQueryParameter("payment", "wechat,alipay")
            false -> builder.appendQueryParameter("payment", "alipay")
        }
        // The built address and a fixed user agent suffix travel as the "url" and "UserAgent"
        // extras to H5PrintWebPageActivity.
        requireContext().startActivity(Intent(context, H5PrintWebPageActivity::class.java).apply {
            putExtra("url", builder.toString())
            putExtra("UserAgent", " app/exampleApp")
        })

    }

    private fun goCoupon() {
        CouponActivity.start(activity!!, CouponActivity.showType, 0)
    }

    /**
     * 前往评级或者跳转到应用市场
     */
    private fun gotoUpdateOrScore() {

        // Only onNotFound gives feedback, a toast; the installed and failed cases do nothing here.
        PackageUtils.openMarket(requireActivity(), object : PackageUtils.MarketListener {
            override fun onNotFound() {
                Toast.makeText(requireActivity(), "未找到应用市场", Toast.LENGTH_SHORT).show()
            }

            override fun onInstalled() {
            }

            override fun onFailed() {

            }
        })
    }

    override fun initView() {
        // The cached name and avatar only fill the page until showLoginInfo replaces them with the
        // server result.
        val cacheUserName = SPStaticUtils.getString("userName")
        if (cacheUserName != null) {
            userNameTv.text = cacheUserName
        }
        val cacheUserHeader = SPStaticUtils.getString("userHeader")
        if (cacheUserHeader != null) {
            Glide.with(activity!!).load(cacheUserHeader).apply(RequestOptions.bitmapTransform(CircleCrop())).placeholder(userHeadImg.drawable).into(userHeadImg)
        }
    }

    private fun logout() {
        val dialog = CommonDialog.newInstance("提示", "是否退出当前账号？", "取消", "确认")
        dialog.setListener(object : CommonDialog.CommonDialogListener {
            override fun onConfirm() {
                // The spinner started here is cleared only by showLoginInfo or onError;
                // onLoginStart leaves it as it is.
                setRefreshing(true)
                mvpPresenter?.logoutApp()
            }

            override fun onCancel() {
            }

        })
        // supportFragmentManager!! throws if the fragment has no host activity when the logout row
        // is tapped.
        dialog.show(activity?.supportFragmentManager!!, "logoutDialog")
    }

}
