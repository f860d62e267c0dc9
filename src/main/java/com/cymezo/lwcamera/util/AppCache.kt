/*
 * Persists app state in the MMKV store named by mmkvId: five cached objects, each saved as a Gson
 * JSON string under its own key, and a privacy-consent flag kept as a boolean. Each setter pairs
 * with a getter on the same key, and every call opens the store by ID again rather than holding an
 * instance. Passing null to a setter writes an empty string, so the matching getter then yields
 * null, as it does when the key was never written.
 */
package com.cymezo.lwcamera.util

import com.google.gson.Gson
import com.cymezo.lwcamera.model.bean.apiV2.AppSwitchBean
import com.cymezo.lwcamera.model.bean.apiV2.LoginInfoBean
import com.cymezo.lwcamera.model.bean.apiV2.SpecsGroupResponse
import com.cymezo.lwcamera.model.bean.apiV2.SpecsResponse
import com.cymezo.lwcamera.model.bean.apiV2.UserIDBean
import com.tencent.mmkv.MMKV

/*
    APP缓存管理
 */
object AppCache {
    //缓存文件的id
    const val mmkvId = "app"

    /**
     * Returns null when the key is absent or the stored text is empty, since Gson gives null for
     * such input, and also when the JSON fails to parse, because every Throwable is swallowed
     * here.
     */
    fun getAppSwitch(): AppSwitchBean? {
        return try {
            val cacheJson = MMKV.mmkvWithID(mmkvId).decodeString("appSwicth")
            Gson().fromJson(cacheJson, AppSwitchBean::class.java)
        } catch (ignore: Throwable) {
            null
        }
    }

    /**
     * Must use the same key as getAppSwitch; a null bean clears the entry by storing an empty
     * string rather than removing the key.
     */
    fun setAppSwitch(bean: AppSwitchBean?){
        if (bean != null) {
            MMKV.mmkvWithID(mmkvId).encode("appSwicth", Gson().toJson(bean))
        }else{
            MMKV.mmkvWithID(mmkvId).encode("appSwicth", "")
        }
    }

    fun getHotSpecs(): SpecsResponse? {
        return try {
            val cacheHotSpecs = MMKV.mmkvWithID(mmkvId).decodeString("hotspecs")
            Gson().fromJson(cacheHotSpecs, SpecsResponse::class.java)
        } catch (ignore: Throwable) {
            null
        }
    }

    fun setHotSpecs(response: SpecsResponse?){
        if (response != null) {
            MMKV.mmkvWithID(mmkvId).encode("hotspecs", Gson().toJson(response))
        }else {
            MMKV.mmkvWithID(mmkvId).encode("hotspecs", "")
        }
    }

    fun getSpecsGroup(): SpecsGroupResponse? {
        return try {
            val cacheSpecs = MMKV.mmkvWithID(mmkvId).decodeString("specsGroup")
            Gson().fromJson(cacheSpecs, SpecsGroupResponse::class.java)
        } catch (ignore: Throwable) {
            null
        }
    }

    fun setSpecsGroup(response: SpecsGroupResponse?){
        if (response != null){
            MMKV.mmkvWithID(mmkvId).encode("specsGroup", Gson().toJson(response))
        }else {
            MMKV.mmkvWithID(mmkvId).encode("specsGroup", "")
        }
    }

    fun getUser(): UserIDBean? {
        return try {
            val cacheID = MMKV.mmkvWithID(mmkvId).decodeString("user")
            Gson().fromJson(cacheID, UserIDBean::class.java)
        } catch (ignore: Throwable) {
            null
        }
    }

    fun setUser(bean: UserIDBean?){
        if (bean != null){
            MMKV.mmkvWithID(mmkvId).encode("user", Gson().toJson(bean))
        }else {
            MMKV.mmkvWithID(mmkvId).encode("user", "")
        }
    }

    fun getLoginInfo(): LoginInfoBean.LoginInfo? {
        return try {
            val cacheLoginInfo = MMKV.mmkvWithID(mmkvId).decodeString("loginInfo")
            Gson().fromJson(cacheLoginInfo, LoginInfoBean.LoginInfo::class.java)
        } catch (ignore: Throwable) {
            null
        }
    }

    fun setLoginInfo(info: LoginInfoBean.LoginInfo?){
        if (info != null){
            MMKV.mmkvWithID(mmkvId).encode("loginInfo", Gson().toJson(info))
        }else {
            MMKV.mmkvWithID(mmkvId).encode("loginInfo", "")
        }
    }

    fun setAgreePrivacy(isAgree: Boolean) = MMKV.mmkvWithID(mmkvId).encode("isAgreePrivacy", isAgree)

    /**
     * Defaults to false when the flag has never been saved, so consent must be recorded through
     * setAgreePrivacy before this returns true.
     */
    fun isAgreePrivacy() = MMKV.mmkvWithID(mmkvId).decodeBool("isAgreePrivacy", false)

}
