/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, so a Retrofit instance can turn
 * each method into a request against its base URL. Most methods are suspend calls: the caller
 * passes ids as path or query values and request bodies as ready-made JSON RequestBody objects,
 * and the converter parses each reply into a bean. The manufacture and wedding groups follow a
 * task pattern: a POST returns a TaskResponse, and a GET takes a task id in its path. A PUT and a
 * streaming GET take absolute URLs for moving files directly.
 */
package com.cymezo.lwcamera.http

import com.cymezo.lwcamera.model.bean.apiV2.AdverBean
import com.cymezo.lwcamera.model.bean.apiV2.AliPayBean
import com.cymezo.lwcamera.model.bean.apiV2.AppSwitchBean
import com.cymezo.lwcamera.model.bean.apiV2.BaseCode
import com.cymezo.lwcamera.model.bean.apiV2.BodyBackgroundResponse
import com.cymezo.lwcamera.model.bean.apiV2.BodyPictureResponse
import com.cymezo.lwcamera.model.bean.apiV2.BodySerialResponse
import com.cymezo.lwcamera.model.bean.apiV2.BodySpecsResponse
import com.cymezo.lwcamera.model.bean.apiV2.CheckBean
import com.cymezo.lwcamera.model.bean.apiV2.ClothesBean
import com.cymezo.lwcamera.model.bean.apiV2.ConfirmElectronicOrderBean
import com.cymezo.lwcamera.model.bean.apiV2.CouponListResponBean
import com.cymezo.lwcamera.model.bean.apiV2.CouponsResponBean
import com.cymezo.lwcamera.model.bean.apiV2.CropBean
import com.cymezo.lwcamera.model.bean.apiV2.CropSpecBean
import com.cymezo.lwcamera.model.bean.apiV2.HotSpecsBean
import com.cymezo.lwcamera.model.bean.apiV2.LinkBean
import com.cymezo.lwcamera.model.bean.apiV2.LoginCheckBean
import com.cymezo.lwcamera.model.bean.apiV2.LoginInfoBean
import com.cymezo.lwcamera.model.bean.apiV2.ManufactureBean
import com.cymezo.lwcamera.model.bean.apiV2.ManufactureDoneBean
import com.cymezo.lwcamera.model.bean.apiV2.MessageCardBean
import com.cymezo.lwcamera.model.bean.apiV2.MessageCardListBean
import com.cymezo.lwcamera.model.bean.apiV2.ModelsResponse
import com.cymezo.lwcamera.model.bean.apiV2.OrderInfoEleBean
import com.cymezo.lwcamera.model.bean.apiV2.OrderListInfoEleBean
import com.cymezo.lwcamera.model.bean.apiV2.OrderStateEleBean
import com.cymezo.lwcamera.model.bean.apiV2.PhoneNumberBean
import com.cymezo.lwcamera.model.bean.apiV2.PlatformBean
import com.cymezo.lwcamera.model.bean.apiV2.ProblemBean
import com.cymezo.lwcamera.model.bean.apiV2.PromoCodeListResponBean
import com.cymezo.lwcamera.model.bean.apiV2.ReplaceBean
import com.cymezo.lwcamera.model.bean.apiV2.ResourceRespond
import com.cymezo.lwcamera.model.bean.apiV2.SearchSpecIdBean
import com.cymezo.lwcamera.model.bean.apiV2.SpecsGroupResponse
import com.cymezo.lwcamera.model.bean.apiV2.SpecsResponse
import com.cymezo.lwcamera.model.bean.apiV2.TaskResponse
import com.cymezo.lwcamera.model.bean.apiV2.UpOriginalBean
import com.cymezo.lwcamera.model.bean.apiV2.UserIDBean
import com.cymezo.lwcamera.model.bean.apiV2.VersionBean
import com.cymezo.lwcamera.model.bean.apiV2.WechatPayBean
import com.cymezo.lwcamera.model.bean.apiV2.WeddingPhotoResultResponse
import com.cymezo.lwcamera.model.bean.apiV2.WeddingPhotoSerialNumberResponse
import com.cymezo.lwcamera.model.bean.apiV2.WeddingSpecResponse
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {
    /**
     * Declaring the result nullable lets Retrofit return null for a successful reply with an empty
     * body instead of throwing. A non-2xx status still throws HttpException out of the suspend
     * call, so callers need both a null check and a try/catch.
     */
    @GET("version_check")
    suspend fun getVersionCheck(): VersionBean?

    @GET("app_switch")
    suspend fun getAppSwitch(): AppSwitchBean?

    @GET("specs_by_id/{spec_id}")
    suspend fun getSpecById(@Path("spec_id") specsId: Int): SearchSpecIdBean?

    @POST("OAuth2/qq")
    suspend fun loginQq(@Body requestBodyJson: RequestBody): LoginCheckBean?

    @POST("OAuth2/wechat")
    suspend fun loginWechat(@Body requestBodyJson: RequestBody): LoginCheckBean?

    @POST("OAuth2/bind")
    suspend fun bindOAuth(@Body requestBodyJson: RequestBody): BaseCode?

    @GET("OAuth2/info")
    suspend fun getLoginInfo(): LoginInfoBean?

    @GET("user_key")
    suspend fun getUserKey(): UserIDBean?

    @DELETE("user/cancellation")
    suspend fun cancelUser(): BaseCode?

    @GET("card")
    suspend fun getMessageCards(): MessageCardListBean?

    @POST("card/leave_message")
    suspend fun postLeaveMessage(@Body requestBodyJson: RequestBody): MessageCardBean?

    @GET("hot_specs")
    suspend fun getHotSpecs(): HotSpecsBean?

    @GET("adver")
    suspend fun getAdver(@Query("type") srcType: String): AdverBean?

    @GET("specs_group")
    suspend fun getSpecsGroup(): SpecsGroupResponse?

    @GET("specs/{keyword}")
    suspend fun getSpecsByKeyword(@Path("keyword") specsKeyword: String): SpecsResponse?

    @GET("problem/{problem_type}")
    suspend fun getProblem(@Path("problem_type") problemType: String): ProblemBean?

    @POST("print_platform_picture_key")
    suspend fun postPrintPlatformKey(@Body requestBodyJson: RequestBody): PlatformBean?

    @POST("feedback")
    suspend fun postFeedback(@Body requestBodyJson: RequestBody): BaseCode?

    @GET("cut_spec")
    suspend fun getCutSpec(): CropSpecBean?

    @POST("crop_creation_order")
    suspend fun postCropOrder(@Body requestBodyJson: RequestBody): CropBean?


    @GET("original_oss_url")
    suspend fun getOriginalOssUrl(): UpOriginalBean?

    @POST("check_specification")
    suspend fun checkSpecification(@Body requestBodyJson: RequestBody): CheckBean?

    @POST("change_background")
    suspend fun postChangeBackground(@Body requestBodyJson: RequestBody): ReplaceBean?

    @POST("ele_order")
    suspend fun postEleOrder(@Body requestBodyJson: RequestBody): ConfirmElectronicOrderBean?

    @GET("order_state/{order_id}")
    suspend fun getOrderState(@Path("order_id") orderId: String): OrderStateEleBean?

    @GET("coupons")
    suspend fun getCoupons(): CouponListResponBean?

    @GET("alipay/{order_id}")
    suspend fun getAlipay(@Path("order_id") orderId: String): AliPayBean?

    @GET("wechat_pay/{order_id}")
    suspend fun getWechatPay(@Path("order_id") orderId: String): WechatPayBean?

    @POST("email/{order_id}")
    suspend fun postEmail(@Path("order_id") orderId: String, @Body requestBodyJson: RequestBody): BaseCode?

    @GET("multi_back_ele_order/{order_id}")
    suspend fun getMultiBackEleOrder(@Path("order_id") orderId: String): OrderInfoEleBean?

    @GET("multi_back_ele_order")
    suspend fun getMultiBackEleOrders(@Query("order_state") state: String): OrderListInfoEleBean?

    @GET("delete_ele_order/{order_id}")
    suspend fun deleteEleOrder(@Path("order_id") orderId: String): BaseCode?

    @GET("phonenumber")
    suspend fun getPhoneNumber(): PhoneNumberBean?

    @GET("coupons/activity/{coupon_type}/inquiry")
    suspend fun getCouponInquiry(@Path("coupon_type") couponType: String): CouponsResponBean?

    @POST("coupons/activity/{coupon_type}/grant")
    suspend fun grantCoupon(@Path("coupon_type") couponType: String): BaseCode?

    @POST("promo_code/activity/{type_activity}/grant")
    suspend fun grantPromoCodeActivity(@Path("type_activity") typeActivity: String): PromoCodeListResponBean?

    /* -------------------------- Body ----------------------------------- */
    @GET("body/models")
    suspend fun getBodyModels(): ModelsResponse?

    @GET("body/specs")
    suspend fun getBodySpecs(): BodySpecsResponse?

    @GET("body/background")
    suspend fun getBodyBackground(): BodyBackgroundResponse?

    @POST("body/pic/refer")
    suspend fun postBodyPictureRefer(@Body requestBodyJson: RequestBody): BodyPictureResponse

    /**
     * The three body-picture calls declare non-null results, unlike their neighbours. An empty
     * successful body here throws rather than yielding null, so a caller must treat that case like
     * a failed request.
     */
    @POST("body/pic")
    suspend fun postBodyPicture(@Body requestBodyJson: RequestBody): BodyPictureResponse

    /**
     * The serial-number POSTs in the body, manufacture and wedding groups each parse into their
     * own bean. Each call must be matched to the bean type its endpoint returns.
     */
    @POST("body/serial_number")
    suspend fun postBodySerialNumber(@Body requestBodyJson: RequestBody): BodySerialResponse


    /* -------------------------- Manufacture ----------------------------------- */
    @POST("cutout_beauty_cut/async")
    suspend fun postCutoutAsync(@Body requestBodyJson: RequestBody): TaskResponse?


    @GET("cutout_beauty_cut/async/{taskId}")
    suspend fun getCutoutAsyncTask(@Path("taskId") taskId: String): ManufactureBean?

    @POST("cutout_beauty_cut")
    suspend fun postCutoutBeauty(@Body requestBodyJson: RequestBody): ManufactureBean?

    @POST("cutout_beauty_cut/serial_number")
    suspend fun postCutoutSerialNumber(@Body requestBodyJson: RequestBody): ManufactureDoneBean?


    /* -------------------------- Wedding Pic ----------------------------------- */

    @GET("wedding_photo/spec")
    suspend fun getWeddingSpec(): WeddingSpecResponse?

    @POST("wedding_photo")
    suspend fun createWeddingPhoto(@Body requestBodyJson: RequestBody): TaskResponse?

    @GET("wedding_photo/{task_id}")
    suspend fun getWeddingPhotoResult(@Path("task_id") taskId: String): WeddingPhotoResultResponse?

    @POST("wedding_photo/serial_number")
    suspend fun postWeddingSerialNumber(@Body requestBodyJson: RequestBody): WeddingPhotoSerialNumberResponse?


    /* ---------------------------- Used to download/upload files ---------------------------- */
    @GET
    @Streaming
    fun downloadFile(@Url url: String): Call<ResponseBody>

    @PUT
    suspend fun putFile(@Url url: String, @Body file: RequestBody): Response<ResponseBody>

    /**
     * getLinkResources and getResources hit the same link_resources/{x} path template but parse
     * into different beans. The caller chooses by which fields it needs.
     */
    @GET("clothes")
    suspend fun getClothes(): ClothesBean?

    @GET("home_specs")
    suspend fun getHomeSpecs(): SpecsResponse?

    @GET("link_resources/{src_type}")
    suspend fun getLinkResources(@Path("src_type") srcType: String): LinkBean?

    @GET("link_resources/{type}")
    suspend fun getResources(@Path("type") srcType: String): ResourceRespond?

}
