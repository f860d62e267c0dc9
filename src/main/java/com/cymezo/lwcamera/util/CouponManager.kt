/*
 * Works on the coupon list that is cached as JSON under the shared-preferences key promoCodeJson.
 * getCoupons reads the list back and can keep only the expired entries. removeCoupon deletes the
 * coupons with a matching code and writes the list back. isCouponApplicable checks a single coupon
 * against an order amount without touching the cache.
 */
package com.cymezo.lwcamera.util

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.cymezo.lwcamera.model.bean.apiV2.Coupon
import com.cymezo.lwcamera.model.bean.apiV2.PromoCodeListResponBean

/*
    处理优惠券记录的一些逻辑
 */
object CouponManager {

    const val TYPE_ALL = 0
    const val TYPE_EXPIRED = 1
    /**
     * Returns the object itself, giving callers an instance-style handle on the singleton.
     */
    val instance get() = this

    /**
     * 获取优惠券。
     *
     * @param type 优惠券类型，可以是TYPE_ALL（获取所有优惠券）或TYPE_EXPIRED（获取已过期的优惠券）。
     * @return 返回满足类型要求的优惠券列表，如果类型无效或发生异常则返回null。
     */
    fun getCoupons(type: Int): List<Coupon>? {
        // If the cache is absent or cannot be parsed, the non-null couponList assignment throws,
        // or for TYPE_EXPIRED result!! throws, and the catch turns this into null.
        try {
            // 从SPStaticUtils中获取存储的优惠券信息JSON字符串，并转换为PromoCodeListResponBean对象
            val couponList: PromoCodeListResponBean =
                GsonUtils.fromJson(SPStaticUtils.getString("promoCodeJson"), PromoCodeListResponBean::class.java)
            // 如果请求所有优惠券
            if (type == TYPE_ALL) {
                return couponList.result
            }else if(type == TYPE_EXPIRED){
                // 初始化一个列表来存储已过期的优惠券
                val expiredList: MutableList<Coupon> = ArrayList()
                // 遍历所有优惠券，找出已过期的并添加到列表中
                for (coupon in couponList.result!!) {
                    // expired_time is scaled by 1000 to compare with milliseconds, so a value of
                    // 1000 becomes 1000000 ms; a coupon expiring exactly now is not counted,
                    // because the comparison is strict.
                    if ((coupon.expired_time * 1000) < System.currentTimeMillis()) {
                        expiredList.add(coupon)
                    }
                }
                return expiredList
            }else {
                return null
            }
        } catch (e: Exception) {
            // 捕获异常，返回null
            return null
        }
    }

    /**
     * 判断优惠券是否适用于指定的订单金额。
     *
     * @param amount 当前订单的总金额。
     * @param coupon 优惠券对象，包含了优惠券的相关信息。
     * @return 满减券且订单金额不低于最小消费金额时返回true，否则返回false。
     */
    fun isCouponApplicable(amount: Int,coupon: Coupon): Boolean {
        // 判断优惠券类型是否为满减券（coupon_type == 1）
        if (coupon.coupon_type == 1) {
            // 获取优惠券要求的最小消费金额
            val baseAmount = coupon.additional_parameters?.base_amount!!
            // 如果当前订单的总金额大于等于该最小消费金额
            if (amount >= baseAmount) {
                // base_amount!! throws if a type-1 coupon lacks additional_parameters or
                // base_amount, and nothing here catches it; with base_amount 5000, amounts of 5000
                // and above pass.
                return true
            }
        }
        // 如果优惠券类型不是满减券，或者订单金额不满足条件，则返回false
        return false
    }

    /**
     * 从缓存中删除指定的优惠券。
     *
     * @param deleteCoupon 要删除的优惠券对象。
     * 此函数首先尝试从缓存中读取优惠券信息，然后查找并删除与传入优惠券代码匹配的优惠券，
     * 最后将更新后的优惠券信息重新存入缓存。
     * 如果发生任何异常，将捕获并打印异常信息。
     */
    fun removeCoupon(deleteCoupon: Coupon) {
        try {
            // 从缓存中获取优惠券信息
            val couponList: PromoCodeListResponBean =
                GsonUtils.fromJson(SPStaticUtils.getString("promoCodeJson"), PromoCodeListResponBean::class.java)
            // 使用迭代器移除指定的优惠券，避免并发修改异常
            val iterator = couponList.result!!.iterator()
            while (iterator.hasNext()) {
                // Every entry whose code matches is removed, so duplicates all go; if none match,
                // the unchanged list is still written back.
                if (iterator.next().code == deleteCoupon.code) {
                    iterator.remove()
                }
            }
            // 将更新后的优惠券信息重新存入缓存
            SPStaticUtils.put("promoCodeJson", GsonUtils.toJson(couponList))
        } catch (e: Exception) {
            // 打印异常信息
            e.printStackTrace()
        }
    }
}
