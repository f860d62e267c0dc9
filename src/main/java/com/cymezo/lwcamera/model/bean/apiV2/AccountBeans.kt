/*
 * Data classes for account, contact, help, media and settings replies; all except
 * FeedbackRequestBean extend BaseCode, and each field starts null, empty or at a zero or false
 * default.
 */
package com.cymezo.lwcamera.model.bean.apiV2

class UserIDBean : BaseCode() {
    var user_key: String? = null
    var user_id: String? = null
}

class LoginCheckBean : BaseCode() {
    var credential: String? = null
    /**
     * Nested user key and user id pair.
     */
    var bind_user_info: UserIDBean? = null
}

class LoginInfoBean : BaseCode() {
    var result: LoginInfo? = null

    class LoginInfo {
        var nickname: String? = null
        var head_url: String? = null
        /**
         * Nullable, so an absent answer stays distinct from false.
         */
        var whether_bind_account: Boolean? = null
        var message_card: Int? = null
    }
}

class PhoneNumberBean : BaseCode() {
    var phone_number: String? = null
    var print_phone_number: String? = null
    var wechat_id: String? = null
}

class ProblemBean : BaseCode() {
    /**
     * Starts as an empty list rather than null.
     */
    var result: ArrayList<Problem> = arrayListOf()

    class Problem {
        var title: String? = null
        var content: String? = null
    }
}

class LinkBean : BaseCode() {
    var url: String = ""
}

class ResourceRespond : BaseCode() {
    var url: String? = null
}

/**
 * Has no BaseCode base; its fields hold text, a feed type, device details, image strings and a
 * contact.
 */
class FeedbackRequestBean {
    var content: String? = null
    var feed_type: Int = 0
    var device_model: String? = null
    var system_version: String? = null
    var images: List<String>? = null
    var user_contact: String? = null
}

class AdverBean : BaseCode() {
    var result: List<String>? = null
}

class MessageCardBean : BaseCode() {
    var img_url: String = ""
}

class MessageCardListBean : BaseCode() {
    var result: List<String>? = null
}

/**
 * Most field names equal the keys AppConfig stores prices and switches under, such as ele_price or
 * home_pop.
 */
class AppSwitchBean : BaseCode() {
    var ele_price: Int = 0
    var cut_pirce: Int = 0
    var change_background_price: Int = 0
    var change_bg_and_cut_price: Int = 0
    var print_platform_id: Int = 0
    var multiple_background_price: Int = 0
    var change_clothe_price: Int = 0
    var change_clothe_multi_background_price: Int = 0
    var change_clothe_print_price: Int = 0
    var default_beauty_level: Int = 0
    var server_beauty_version: Int = 0
    var wedding_ele_price: Int = 0
    var half_body_price: Int = 0
    var half_body_multi_background_price: Int = 0
    var home_pop: Boolean = false
    /**
     * Title and message for the home popup.
     */
    var home_message: HomeMessage? = null

    class HomeMessage {
        var title: String? = null
        var message: String? = null
    }
}
