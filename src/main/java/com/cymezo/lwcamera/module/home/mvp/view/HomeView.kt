/*
 * Twelve abstract callbacks the home screen must implement: content to show (banner photos, spec
 * lists, spec groups, promo state, paid and customized-spec results, user info), two error
 * callbacks that each pass a numeric code and a message, and the success and failure results of a
 * user-name lookup.
 */
package com.cymezo.lwcamera.module.home.mvp.view

import com.cymezo.baselib.base.BaseView
import com.cymezo.lwcamera.model.bean.apiV2.LoginInfoBean
import com.cymezo.lwcamera.model.bean.apiV2.SpecsGroupResponse
import com.cymezo.lwcamera.model.bean.apiV2.SpecsResponse

/**
 * Home tab contract: banner, hot specs, spec groups and the promo coupons of HomePresenter.
 */
interface HomeView : BaseView {
    fun showActivityPhoto(it: List<String>?)
    fun showSpecs(specs: SpecsResponse)
    fun showSpecsGroups(specsGroups: SpecsGroupResponse)
    fun showPromoCode()
    fun alreadyPaid(it: String?)
    fun customizedExist(true_spec_id: String?, true_spec_name: String?, custom_id: String?, is_back: String?)
    fun onCommonError(code: Int, message: String)
    fun onMessageError(code: Int, message: String)
    fun getUserNameFromBaidu(username: String?)
    fun errorGetUserName(code: Int, baiduErrorMsg: String?, msg: String?)
    fun initBanner()
    fun savaUserInfo(wechatUserInfo: LoginInfoBean.LoginInfo?)
}
