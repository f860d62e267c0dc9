/*
 * Screen version of the contact tab. On start it asks the presenter for the service phone numbers
 * and the question list, and the view callbacks store the numbers in AppConfig and fill the list.
 * Its buttons dial the stored number, open online chat, or open feedback.
 */
package com.cymezo.lwcamera.module.home.activity

import android.widget.Toast
import com.blankj.utilcode.util.PhoneUtils
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.base.BaseCkActivity
import com.cymezo.lwcamera.config.AppConfig
import com.cymezo.lwcamera.model.bean.apiV2.PhoneNumberBean
import com.cymezo.lwcamera.model.bean.apiV2.ProblemBean
import com.cymezo.lwcamera.module.home.adapter.QuestionAdapter
import com.cymezo.lwcamera.module.home.mvp.presenter.CustomerPresenter
import com.cymezo.lwcamera.module.home.mvp.view.PhoneProblemDetailView
import kotlinx.android.synthetic.main.fragment_contact.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 联系客服: the Contact tab's content as a screen (from My and from the order list).
 */
class CustomerActivity : BaseCkActivity<PhoneProblemDetailView, CustomerPresenter>(), PhoneProblemDetailView {

    /**
     * Starts empty; showProblems fills it once the question request answers.
     */
    private val mAdapter = QuestionAdapter(arrayListOf())

    override fun createPresenter() = CustomerPresenter()

    override fun getContentViewLayoutID(): Int = R.layout.fragment_contact

    override fun initView() {
        setTitleText("联系客服")
        questionRecyvlerview.adapter = mAdapter
    }

    override fun initEvent() {
        // Reads AppConfig when tapped, so it dials whatever number was stored last, including one
        // saved before this screen's request returned.
        contactCallLayout.onClick { PhoneUtils.dial(AppConfig.getPhoneNumber()) }
        contactOnlineLayout.onClick { startActivity<OnlineCustomerActivity>() }
        contactAdviceLayout.onClick { startActivity<FeedbackActivity>() }
    }

    override fun initData() {
        // Two independent requests; their answers may arrive in either order.
        mvpPresenter?.getPhoneNumber()
        mvpPresenter?.getQuestionData()
    }

    override fun showPhoneNumber(phoneNumberBean: PhoneNumberBean) {
        // Saving to AppConfig lets the call button and other screens read the numbers later.
        AppConfig.setPhoneNumber(phoneNumberBean.phone_number!!)
        AppConfig.setPrintPhoneNumber(phoneNumberBean.print_phone_number!!)
    }

    override fun showProblems(problems: ArrayList<ProblemBean.Problem>) {
        // Replaces the whole list instead of appending to it.
        mAdapter.setList(problems)
    }

    override fun onError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
