/*
 * Loads the home screen's announcement banner, hot specs, spec groups and a coupon-then-promo-code
 * chain through the shared API service, handing results to the attached view. Each method makes
 * one call through the base presenter's request helper with success, error and empty callbacks.
 * Spec data is also kept in AppCache, and promo codes are saved in shared preferences.
 */
package com.cymezo.lwcamera.module.home.mvp.presenter

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.cymezo.baselib.base.BaseKotlinPresenter
import com.cymezo.lwcamera.http.HttpFactory
import com.cymezo.lwcamera.model.bean.apiV2.AdverBean
import com.cymezo.lwcamera.model.bean.apiV2.CouponsResponBean
import com.cymezo.lwcamera.model.bean.apiV2.PromoCodeListResponBean
import com.cymezo.lwcamera.model.bean.apiV2.SpecsGroupResponse
import com.cymezo.lwcamera.model.bean.apiV2.SpecsResponse
import com.cymezo.lwcamera.module.home.mvp.view.HomeView
import com.cymezo.lwcamera.util.AppCache

class HomePresenter : BaseKotlinPresenter<HomeView>() {
    fun getBannerData() {
        // Responses other than 200 are dropped without telling the view, unlike the specs methods,
        // which forward the server error.
        request({ HttpFactory.getApiService().getAdver("announcement") }, { it: AdverBean ->
            if (it.code == 200) {
                view?.showActivityPhoto(it.result)
            }
        }, error = {
            view?.onError("获取数据失败")
        }, empty = {
            view?.onError("未检测到网络")
        })
    }

    fun getHotSpesc() {
        request({ HttpFactory.getApiService().getHomeSpecs() }, { it: SpecsResponse ->
            if (it.code == 200) {
                view?.showSpecs(it)
                // The cache is written only after a 200 response, so a failed refresh leaves the
                // previously cached hot specs in place.
                AppCache.setHotSpecs(it)
            } else {
                view?.onError(it.error.toString())
            }
        }, error = {
            view?.onError("获取热门规格失败")
        }, empty = {
            view?.onError("未检测到网络")
        })
    }

    fun getSpecInfo() {
        request({ HttpFactory.getApiService().getSpecsGroup() }, { it: SpecsGroupResponse ->
            if (it.code == 200) {
                view?.showSpecsGroups(it)
                // As with hot specs, only a 200 response replaces the cached groups.
                AppCache.setSpecsGroup(it)
            } else {
                view?.onError(it.error.toString())
            }
        }, error = {
            view?.onError("无法连接到服务器，请重试")
        }, empty = {
            view?.onError("未检测到网络")
        })
    }


    fun getCoupons() {
        request({ HttpFactory.getApiService().getCouponInquiry("oppo_promo_code") }, { it: CouponsResponBean ->
            if (it.code == 200 && it.result != null) {
                // The promo code request runs only when the inquiry returns 200 with a non-null
                // result. Otherwise the chain stops and the view is not told.
                getPromoCode()
            }

        }, error = {
            view?.onError("获取优惠卷信息失败")
        }, empty = {
            view?.onError("未检测到网络")
        })
    }

    private fun getPromoCode() {
        request({ HttpFactory.getApiService().grantPromoCodeActivity("oppo_promo_code") }, { it: PromoCodeListResponBean ->
            if (it.code == 200) {
                // Cache the promo code list as JSON
                SPStaticUtils.put("promoCodeJson", GsonUtils.toJson(it))
                // showPromoCode receives no data, so the list is available only through the
                // promoCodeJson key written just above.
                view?.showPromoCode()
            }

        }, error = {
            view?.onError("获取优惠卷信息失败")
        }, empty = {
            view?.onError("未检测到网络")
        })
    }

}
