/*
 * Central app settings: the session key lives in a static field, while prices, switches, contacts
 * and flags are written to and read from SPStaticUtils under fixed keys; it also builds the photo
 * folders under the app's internal files directory.
 */
package com.cymezo.lwcamera.config

import com.blankj.utilcode.util.SPStaticUtils
import com.cymezo.lwcamera.CKApplication
import java.io.File

/** App settings: the session key in memory, server switches and contacts kept in SPStaticUtils. */
class AppConfig {
    /**
     * accessToken reads the stored "userKey" through authUser, and userId reads the stored
     * "userId" through authToken.
     */
    val accessToken get() = authUser
    val userId get() = authToken

    companion object {
        /**
         * One shared instance for callers that want an object rather than the companion.
         */
        val instance = AppConfig()

        /** Callers persist it as "userKey"; the request interceptor reloads it from there when empty. */
        @JvmField
        var userKey = ""
        fun getUserKey() = userKey
        fun setUserKey(key: String) { userKey = key }

        /**
         * Read from storage on every access, never cached.
         */
        val authUser: String get() = SPStaticUtils.getString("userKey")
        val authToken: String get() = SPStaticUtils.getString("userId")

        /**
         * For example .../files/photo; the directory itself is not created here.
         */
        fun filePath(): String = CKApplication.getAppContext().filesDir.absolutePath + "/photo"
        fun getPhotoDir() = dir("camera")
        fun getCompressDir() = dir("compress")
        /**
         * mkdirs runs on each call, so the folder exists before its path is returned, e.g.
         * .../files/photo/camera for getPhotoDir.
         */
        private fun dir(name: String) = File(filePath(), name).apply { mkdirs() }.absolutePath

        fun hasReceivedCoupon() = SPStaticUtils.getBoolean("hasReceivedCoupon")
        /**
         * Saving true records that the coupon was received; hasReceivedCoupon reads it back.
         */
        fun setReceivedCoupon(v: Boolean) = SPStaticUtils.put("hasReceivedCoupon", v)

        fun setPhoneNumber(v: String) = SPStaticUtils.put("phone_number", v)
        fun getPhoneNumber(): String = SPStaticUtils.getString("phone_number")
        fun setPrintPhoneNumber(v: String) = SPStaticUtils.put("print_phone_number", v)
        fun setWechatId(v: String) = SPStaticUtils.put("wechat_id", v)

        fun saveElePrice(v: Int) = SPStaticUtils.put("ele_price", v)
        fun saveCutPrice(v: Int) = SPStaticUtils.put("cut_price", v)
        fun saveChangeBgPrice(v: Int) = SPStaticUtils.put("change_background_price", v)
        /**
         * Reads the change_background_price key, the one saveChangeBgPrice writes.
         */
        fun getPrice() = SPStaticUtils.getInt("change_background_price")
        fun saveChangeBgAndCutPrice(v: Int) = SPStaticUtils.put("change_bg_and_cut_price", v)
        fun savePrintPlatformId(v: Int) = SPStaticUtils.put("print_platform_id", v)
        fun saveMultipleBackgroundPrice(v: Int) = SPStaticUtils.put("multiple_background_price", v)
        fun getMultiBackgroundPrice() = SPStaticUtils.getInt("multiple_background_price")
        fun saveChangeClothePrice(v: Int) = SPStaticUtils.put("change_clothe_price", v)
        fun saveChangeClothMultiBgPrice(v: Int) = SPStaticUtils.put("change_clothe_multi_background_price", v)
        fun saveChangeClothePrintPrice(v: Int) = SPStaticUtils.put("change_clothe_print_price", v)
        fun saveBeautyLevel(v: Int) = SPStaticUtils.put("default_beauty_level", v)
        fun saveBeautyVersion(v: Int) = SPStaticUtils.put("server_beauty_version", v)
        fun saveWeddingElePrice(v: Int) = SPStaticUtils.put("wedding_ele_price", v)
        fun saveHalfBodyPrice(v: Int) = SPStaticUtils.put("half_body_price", v)
        fun saveHalfMultipleBackgroundPrice(v: Int) = SPStaticUtils.put("half_body_multi_background_price", v)
        /**
         * The home popup flag, title and message are stored under separate keys.
         */
        fun saveHomePop(v: Boolean) = SPStaticUtils.put("home_pop", v)
        fun saveHomePopTitle(v: String) = SPStaticUtils.put("home_pop_title", v)
        fun saveHomePopMessage(v: String) = SPStaticUtils.put("home_pop_message", v)
    }
}
