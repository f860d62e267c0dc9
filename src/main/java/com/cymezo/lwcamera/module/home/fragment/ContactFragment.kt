/*
 * Runs the contact screen: initView sets up the question list, initData asks the presenter for the
 * phone details and the common questions, and initEvent wires three rows to dialing, online chat
 * and feedback. The presenter answers through showPhoneNumber, which stores the numbers and the
 * WeChat id in AppConfig, and through showProblems, which fills the list. The call row reads the
 * number back from AppConfig, so it dials whatever was saved last. showProblems needs mAdapter,
 * which is assigned only in initView.
 */
package com.cymezo.lwcamera.module.home.fragment

import android.widget.Toast
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.PhoneUtils
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.baselib.base.BaseFragment
import com.cymezo.lwcamera.config.AppConfig
import com.cymezo.lwcamera.model.bean.apiV2.PhoneNumberBean
import com.cymezo.lwcamera.model.bean.apiV2.ProblemBean
import com.cymezo.lwcamera.module.home.activity.FeedbackActivity
import com.cymezo.lwcamera.module.home.activity.OnlineCustomerActivity
import com.cymezo.lwcamera.module.home.adapter.QuestionAdapter
import com.cymezo.lwcamera.module.home.mvp.presenter.ContractPresenter
import com.cymezo.lwcamera.module.home.mvp.view.PhoneProblemView

import kotlinx.android.synthetic.main.fragment_contact.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class ContactFragment : BaseFragment<PhoneProblemView, ContractPresenter>(), PhoneProblemView {
    override fun createPresenter(): ContractPresenter {
        return ContractPresenter()
    }
    override fun showPhoneNumber(phoneNumberBean: PhoneNumberBean) {
        // Each field must be non-null. A null field throws at that line, and the setters after it
        // do not run.
        AppConfig.setPhoneNumber(phoneNumberBean.phone_number!!)
        AppConfig.setPrintPhoneNumber(phoneNumberBean.print_phone_number!!)
        AppConfig.setWechatId(phoneNumberBean.wechat_id!!)

    }

    override fun showProblems(listCache: ArrayList<ProblemBean.Problem>) {
        // If this runs before initView has assigned mAdapter, it throws
        // UninitializedPropertyAccessException.
        mAdapter.setList(listCache)
    }
    override fun getContentViewLayoutID(): Int = R.layout.fragment_contact
    lateinit var mAdapter: QuestionAdapter
    override fun initData() {
        // Both requests run independently. Their results come back through showPhoneNumber and
        // showProblems.
        mvpPresenter?.getPhoneNumber()
        mvpPresenter?.getQuestionData()

    }

    override fun initEvent() {

        contactCallLayout.onClick {
            // Until showPhoneNumber has stored a number, this dials whatever AppConfig already
            // holds.
            PhoneUtils.dial( AppConfig.getPhoneNumber())

        }
        contactOnlineLayout.onClick {
            startActivity<OnlineCustomerActivity>()

        }
        contactAdviceLayout.onClick {
            startActivity<FeedbackActivity>()
        }
    }

    override fun initView() {
        //沉浸式
        BarUtils.addMarginTopEqualStatusBarHeight(contact_top_Img)
        //常用问题的
        mAdapter = QuestionAdapter(arrayListOf())
        // The adapter starts empty and is filled later, when showProblems calls setList.
        questionRecyvlerview.adapter = mAdapter

    }

    override fun onError(message: String) {
        // requireContext throws if the fragment is no longer attached when the error arrives.
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
