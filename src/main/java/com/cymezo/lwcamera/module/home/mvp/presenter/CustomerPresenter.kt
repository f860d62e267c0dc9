/*
 * Fetches customer-service data through HttpFactory and passes the results to the attached
 * PhoneProblemDetailView. Each call hands the inherited request helper four lambdas: the request,
 * a result handler and two failure callbacks.
 */
package com.cymezo.lwcamera.module.home.mvp.presenter

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.PhoneNumberBean
import com.cymezo.lwcamera.model.bean.apiV2.ProblemBean
import com.cymezo.lwcamera.module.home.mvp.view.PhoneProblemDetailView

class CustomerPresenter : BaseKotlinPresenter<PhoneProblemDetailView>() {
    fun getPhoneNumber() {
        request({ HttpFactory.get().getPhoneNumber() }, {
            // The number reaches the view only if the code is 200 and both number fields are
            // non-empty. For example, code 200 with a blank print_phone_number is dropped
            // silently.
            if (it.code == 200 &&
                !TextUtils.isEmpty(it.phone_number) &&
                !TextUtils.isEmpty(it.print_phone_number)
            ) {
                view?.showPhoneNumber(it)
            }
        }, {
            // 请求失败时不提示
        }, {
            view?.onError("未检测到网络")
        })
    }

    fun getQuestionData() {
        request({ HttpFactory.get().getProblem("common_problem") }, {
            // Any code other than 200, such as 404, maps to 0, so the error is shown as a toast
            // instead of going to the view.
            val success = when {
                it.code == 200 -> 1
                else -> 0
            }
            when (success) {
                1 -> {
                    // 获取问题成功
                    view?.showProblems(it.result)
                }
                0 -> {
                    // 获取问题失败
                    ToastUtils.showShort(it.error.toString())
                }
            }
        }, {
            view?.onError("获取问题信息失败")
        }, {
            view?.onError("未检测到网络")
        })
    }
}
