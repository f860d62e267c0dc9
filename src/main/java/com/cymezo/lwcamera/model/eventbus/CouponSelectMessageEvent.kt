/*
 * Message event carrying a selected Coupon and a code string; either one may be null.
 */
package com.cymezo.lwcamera.model.eventbus

import com.cymezo.lwcamera.model.bean.apiV2.Coupon

class CouponSelectMessageEvent {
    var coupon: Coupon? = null
    var code: String? = null
}
