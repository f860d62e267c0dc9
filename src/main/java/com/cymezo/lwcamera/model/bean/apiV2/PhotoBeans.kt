/*
 * Photo-processing beans: upload, task and manufacture responses, the request bodies sent to make
 * a photo and to finish it, and list and template responses for clothes, body specs, backgrounds,
 * models and wedding tasks. The request classes do not extend BaseCode, while the response classes
 * do. ReplaceBean and its Result are Serializable, and the list it holds is of SpecColorBean,
 * which is Serializable too, so the whole object can be stored in a Bundle.
 */
package com.cymezo.lwcamera.model.bean.apiV2

import com.idphoto.FairLevel
import java.io.Serializable

class UpOriginalBean : BaseCode() {
    var key: String = ""
    var url: String = ""
}

class TaskResponse : BaseCode() {
    var task_id: String = ""
}

class ManufactureBean : BaseCode() {
    var result: Result? = null

    class Result {
        var file_name: String? = null
    }
}

/**
 * Has no members; it only types the custom_params field of the two request beans below.
 */
class CustomPrarms

/**
 * Body of a manufacture request: the uploaded key plus optional spec id, fair level, clothes ids
 * and custom params. need_resize defaults to false.
 */
class ManufactureRequestBean {
    var key: String = ""
    var spec_id: Int? = null
    var fair_level: FairLevel? = null
    var list_clothes_id: ArrayList<String>? = null
    var need_resize: Boolean = false
    var custom_params: CustomPrarms? = null
}

class ExtraPhotoBean {
    var spec_id: Int = 0
    var img_key: String? = null
    var back_number: Int = 0
}

/**
 * Finishing request that links the original and processed keys to a spec id, with optional extra
 * photos, each tied to its own spec and back number.
 */
class ManufactureDoneRequestBean {
    var original_key: String? = null
    var img_key: String? = null
    var spec_id: Int = 0
    var custom_params: CustomPrarms? = null
    var extra_photo_key: List<ExtraPhotoBean>? = null
}

class ReplaceBean : BaseCode(), Serializable {
    var result: Result? = null

    class Result : Serializable {
        var serial_number: String? = null
        var file_name_list: List<String>? = null
        var back_colors: MutableList<SpecColorBean>? = null
    }
}

/**
 * Declares only nested item types; the response itself carries just code and error.
 */
class ClothesBean : BaseCode() {
    class ClothesData {
        var group_name: String? = null
    }

    class ValueData {
        var clothes_key: String? = null
        var url: String? = null
        var selected: Boolean = false
    }
}

/**
 * Like ClothesBean, the outer type holds no payload of its own.
 */
class BodySpecsResponse : BaseCode() {
    class BodySpecs {
        var name: String? = null
        var px_size: List<Int>? = null
        var mm_size: List<Int>? = null
    }
}

class BodyBackgroundResponse : BaseCode() {
    class BodyBackground {
        var url: String? = null
    }
}

class ModelsResponse : BaseCode() {
    class ModelGroup {
        class Model {
            var contour_url: String? = null
            var model_url: String? = null
        }
    }
}

/**
 * Request that sends an upload key together with a list of fair levels rather than the single
 * level used in ManufactureRequestBean.
 */
class WeddingTaskRequest {
    var key: String? = null
    var need_beauty_buffer: Boolean = false
    var fair_level_list: List<FairLevel>? = null
}
