/*
 * Fetches common-problem entries and phone numbers through HttpFactory's service and passes them
 * to the attached PhoneProblemView. Each method gives launch a request lambda, a response handler,
 * a failure handler and a no-network handler.
 */
package com.cymezo.lwcamera.module.home.mvp.presenter

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.PhoneNumberBean
import com.cymezo.lwcamera.model.bean.apiV2.ProblemBean
import com.cymezo.lwcamera.module.home.mvp.view.PhoneProblemView

class ContractPresenter : BaseKotlinPresenter<PhoneProblemView>() {


    /**
     * A 200 code shows the result list, and any other code shows a toast of the error field
     * without calling the view.
     */
    fun getQuestionData() {
        launch({
            HttpFactory.getService().getProblem("common_problem")
        }, {
            if (it.code == 200) {
                view?.showProblems(it.result)
            } else {
                ToastUtils.showShort(it.error.toString())
            }
        }, {
            view?.onError("获取问题信息失败")
        }, {
            view?.onError("未检测到网络")
        })
    }


    /**
     * Unlike getQuestionData, a failed request here shows nothing, so the user only sees the
     * no-network message.
     */
    fun getPhoneNumber() {
        launch({
            HttpFactory.getService().getPhoneNumber()
        }, {
            // Only shown when both numbers are present
            if (it.code == 200 && !TextUtils.isEmpty(it.phone_number) && !TextUtils.isEmpty(it.print_phone_number)) {
                view?.showPhoneNumber(it)
            }
        }, {
        }, {
            view?.onError("未检测到网络")
        })
    }
}
