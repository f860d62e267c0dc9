/*
 * Order, payment and cropping data for the order and print flows, mostly response beans that
 * extend BaseCode with one result field. InfoOrderEle is the order record used both singly and in
 * a list; the payment beans carry either a single string or the fields of a prepaid request.
 * CropGenerateOrders, CustomSpecInfo and PlatformRequestBean are plain request or parameter
 * objects with no code field. CustomSpecInfo is Serializable so it can be passed between screens.
 */
package com.cymezo.lwcamera.model.bean.apiV2

import java.io.Serializable

/**
 * Id, serial number and url default to empty values rather than null, so reading them needs no
 * null check.
 */
class InfoOrderEle {
    var order_id: String = ""
    var fee: Int = 0
    var extraction_code: String? = null
    var url: ArrayList<String> = arrayListOf()
    var px_size: List<String>? = null
    var serial_number: String = ""
    var is_fair: Boolean = false
    var back_number: Int = 0
    var spec_name: String? = null
    var spec_add_params: SpecAddParams? = null
    var order_state: Boolean = false
    var is_print: Boolean = false
    var back_colors: List<SpecColorBean>? = null
    var print_url: List<String>? = null

    class SpecAddParams {
        var exp: String? = null
    }
}

class OrderInfoEleBean : BaseCode() {
    var result: InfoOrderEle? = null
}

class OrderListInfoEleBean : BaseCode() {
    var order_list_final_ordered: List<InfoOrderEle>? = null
}

class OrderStateEleBean : BaseCode() {
    var pay_state: Boolean = false
}

class ConfirmElectronicOrderBean : BaseCode() {
    var order_id: String? = null
}

class AliPayBean : BaseCode() {
    var result: String = ""
}

class WechatPayBean : BaseCode() {
    var result: Result? = null

    class Result {
        var prepayid: String? = null
        var noncestr: String? = null
        var partnerid: String? = null
        var timestamp: String? = null
        var sign: String? = null
    }
}

class CropBean : BaseCode() {
    var result: Result? = null

    class Result {
        var fee: Int? = null
        var order_id: String? = null
    }
}

/**
 * Crop order request; file_size holds nullable entries so either size bound may be left out.
 */
class CropGenerateOrders {
    var key: String? = null
    var change_bg_and_cut: Boolean = false
    var crop_size: List<Int>? = null
    var file_size: List<Int?>? = null
    var ppi: Int = 0
    var server_control_file_size: Boolean = false
}

/**
 * Filled by CropPhotoActivity from a spec: width and height from px_size, and fileMin or fileMax
 * set to null when the spec's file_size entry is missing or not numeric. dpi is left at 0 there.
 */
class CustomSpecInfo : Serializable {
    var pxWidth: Int = 0
    var pxHeight: Int = 0
    var fileMin: Int? = null
    var fileMax: Int? = null
    var dpi: Int = 0
}

/**
 * H5PrintWebPageActivity builds this from intent extras; a missing back_number becomes 0 and a
 * missing is_fair becomes false.
 */
class PlatformRequestBean {
    var serial_number: String? = null
    var back_number: Int = 0
    var is_fair: Boolean = false
}

class PlatformBean : BaseCode() {
    /**
     * Print image key returned for a PlatformRequestBean.
     */
    var image_key: String? = null
}
