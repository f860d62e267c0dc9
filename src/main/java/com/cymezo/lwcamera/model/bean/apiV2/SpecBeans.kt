/*
 * Spec (photo size) data: single and listed spec lookups, grouped specs for browsing, background
 * colour pairs, a key and flag result, and a wedding spec response. Sizes arrive as lists of
 * strings here, except in WeddingSpecResponse, which uses Int lists.
 */
package com.cymezo.lwcamera.model.bean.apiV2

import java.io.Serializable

class SpecInfoBean {
    var photo_params: PhotoParams? = null

    /**
     * CropPhotoActivity reads px_size[0] as the width and px_size[1] as the height through toInt,
     * and reads file_size[0] and file_size[1] as the minimum and maximum file size.
     */
    class PhotoParams {
        var spec_id: Int = 0
        var spec_name: String? = null
        var px_size: List<String>? = null
        var mm_size: List<String>? = null
        var file_size: List<String>? = null
        /**
         * Nullable, so "not sent" differs from false.
         */
        var is_print: Boolean? = null
        var isSelected: Boolean = false
    }
}

class SpecsResponse : BaseCode() {
    var result: List<SpecInfoBean>? = null
}

class SearchSpecIdBean : BaseCode() {
    var result: SpecInfoBean? = null
}

class SpecsGroupResponse : BaseCode() {
    var result: List<SpecsGroup>? = null

    class SpecsGroup {
        var group_name: String? = null
        var group_pic_url: String? = null
        var specs: List<SpecInfo>? = null
    }

    class SpecInfo {
        var spec_id: Int = 0
        var spec_name: String? = null
        /**
         * Unlike PhotoParams, the sizes default to empty lists, so they are never null unless null
         * is set explicitly.
         */
        var px_size: List<String> = listOf()
        var mm_size: List<String> = listOf()
        var file_size: List<String>? = null
        var isSelected: Boolean = false
    }
}

/**
 * Serializable because ReplaceBean.Result and other Serializable holders keep lists of it.
 */
class SpecColorBean : Serializable {
    var start_color: Int? = null
    var enc_color: Int? = null
}

class SpecResult {
    var key: String? = null
    var value: Boolean = false
}

class CheckBean : BaseCode()

class WeddingSpecResponse : BaseCode() {
    var data: Data? = null

    class Data {
        var spec: Spec? = null
    }

    class Spec {
        var spec_name: String? = null
        var custom_size: List<Int>? = null
        var mm_size: List<Int>? = null
    }
}
