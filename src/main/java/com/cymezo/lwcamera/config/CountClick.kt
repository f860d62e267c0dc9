package com.cymezo.lwcamera.config

/** Click events sent to the analytics SDK; the event id is the entry's name. */
enum class CountClick {
    OrderExit, GoShoot, OrderGoPay, OrderSave, OrderGoPrint, LoginQQ, LoginWeixin, LoginTourist, Refresh,
    CouponHistory, MyCoupon, MyCard, MyEleOrder, MyPrintOrder, MyCustomer, MyPhotoShoot, MyAbout, MyGoScore,
    Login, ChangeBgMultiBg, ChangeBgSaveBack, ChangeBgPay, SaveCoupon;

    @JvmField
    val eventId = name
    val key get() = eventId
    val value get() = eventId
    fun getEventId() = eventId
}
