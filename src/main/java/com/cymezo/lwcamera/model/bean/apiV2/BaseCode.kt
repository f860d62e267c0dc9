/*
 * Base for server responses, an Int code plus optional error text; the subclasses here add nothing
 * except a version name for versions.
 */
package com.cymezo.lwcamera.model.bean.apiV2

open class BaseCode {
    var code: Int = 0
    var error: String? = null
}

class BodyPictureResponse : BaseCode()
class BodySerialResponse : BaseCode()
class CropSpecBean : BaseCode()
class HotSpecsBean : BaseCode()
class ManufactureDoneBean : BaseCode()
class VersionBean : BaseCode() {
    var version_name: String? = null
}

class WeddingPhotoResultResponse : BaseCode()
class WeddingPhotoSerialNumberResponse : BaseCode()
