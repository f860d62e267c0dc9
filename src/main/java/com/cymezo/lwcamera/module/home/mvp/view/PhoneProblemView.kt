/*
 * Screen contract that receives a phone number bean and a list of problems; its two callbacks
 * match PhoneProblemDetailView.
 */
package com.cymezo.lwcamera.module.home.mvp.view

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.PhoneNumberBean
import com.cymezo.lwcamera.model.bean.apiV2.ProblemBean

interface PhoneProblemView : BaseView {
    fun showPhoneNumber(phoneNumberBean: PhoneNumberBean)
    fun showProblems(problems: ArrayList<ProblemBean.Problem>)
}
