/*
 * Coupon data and three responses that carry it: a result object holding the unused coupons, a
 * plain coupon list, and a mutable promo-code list. Coupon and its nested parameters implement
 * Serializable, so a coupon can be put into a Bundle or Intent extra.
 */
package com.cymezo.lwcamera.model.bean.apiV2

import java.io.Serializable

class Coupon : Serializable {
    var code: String? = null
    var coupon_name: String? = null
    var coupon_amount: Int = 0
    var coupon_type: Int = 0
    var expired_time: Long = 0
    var additional_parameters: AdditionalParameters? = null

    class AdditionalParameters : Serializable {
        /**
         * Nullable, unlike coupon_amount, so a missing base amount stays distinct from zero.
         */
        var base_amount: Int? = null
        var coupon_note: String? = null
    }
}

class CouponListResponBean : BaseCode() {
    var result: Result? = null

    class Result {
        var unused: List<Coupon>? = null
    }
}

class CouponsResponBean : BaseCode() {
    var result: List<Coupon>? = null
}

class PromoCodeListResponBean : BaseCode() {
    /**
     * Mutable, unlike the other lists here, so callers can add or remove entries in place.
     */
    var result: MutableList<Coupon>? = null
}
