/*
 * Tests CouponManager against coupons cached as JSON in SharedPreferences under "promoCodeJson".
 * It covers filtering by type, removal by code, and a cache that is not valid JSON.
 */
package com.cymezo.lwcamera.util

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.cymezo.lwcamera.model.bean.apiV2.Coupon
import com.cymezo.lwcamera.model.bean.apiV2.PromoCodeListResponBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CouponManagerTest {
    /**
     * `expiresIn` is in seconds from now, so a negative value gives a coupon that has already
     * expired.
     */
    private fun coupon(code: String, expiresIn: Long) = Coupon().apply {
        this.code = code
        expired_time = System.currentTimeMillis() / 1000 + expiresIn
    }

    @Test
    fun expiredFilterRemovalAndBadCache() {
        // Two coupons share code "A": one expired a minute ago, one expires in a minute.
        val cached = PromoCodeListResponBean().apply { result = mutableListOf(coupon("A", -60), coupon("B", 3600), coupon("A", 60)) }
        SPStaticUtils.put("promoCodeJson", GsonUtils.toJson(cached))

        // TYPE_ALL keeps expired coupons and duplicate codes. TYPE_EXPIRED returns only the past
        // one, and type 2 gives null.
        assertEquals(3, CouponManager.getCoupons(CouponManager.TYPE_ALL)!!.size)
        assertEquals(listOf("A"), CouponManager.getCoupons(CouponManager.TYPE_EXPIRED)!!.map { it.code })
        assertNull(CouponManager.getCoupons(2))

        // Removal matches by code alone, so both "A" coupons go, whatever their expiry.
        CouponManager.removeCoupon(coupon("A", 0))
        assertEquals(listOf("B"), CouponManager.getCoupons(CouponManager.TYPE_ALL)!!.map { it.code })

        SPStaticUtils.put("promoCodeJson", "not json")
        // An unreadable cache reads as null, and removing a coupon leaves the stored string
        // unchanged.
        assertNull(CouponManager.getCoupons(CouponManager.TYPE_ALL))
        CouponManager.removeCoupon(coupon("B", 0))
        assertEquals("not json", SPStaticUtils.getString("promoCodeJson"))
    }
}
