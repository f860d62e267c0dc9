/*
 * Copies the server switch settings from an AppSwitchBean into AppConfig, each through its own
 * AppConfig save call: the price fields, the print platform ID, the beauty level and version, and
 * the home pop-up settings.
 */
package com.cymezo.lwcamera.util

import com.blankj.utilcode.util.LogUtils
import com.cymezo.lwcamera.config.AppConfig
import com.cymezo.lwcamera.model.bean.apiV2.AppSwitchBean

/**
 * 包含逻辑：将AppSwitchBean中的配置保存到本地配置的统一入口
 */
object AppSwitchApplier {
    fun apply(appSwitchBean: AppSwitchBean) {
        AppConfig.saveElePrice(appSwitchBean.ele_price)
        AppConfig.saveCutPrice(appSwitchBean.cut_pirce)
        AppConfig.saveChangeBgPrice(appSwitchBean.change_background_price)
        AppConfig.saveChangeBgAndCutPrice(appSwitchBean.change_bg_and_cut_price)
        AppConfig.savePrintPlatformId(appSwitchBean.print_platform_id)
        AppConfig.saveMultipleBackgroundPrice(appSwitchBean.multiple_background_price)
        AppConfig.saveChangeClothePrice(appSwitchBean.change_clothe_price)
        AppConfig.saveChangeClothMultiBgPrice(appSwitchBean.change_clothe_multi_background_price)
        AppConfig.saveChangeClothePrintPrice(appSwitchBean.change_clothe_print_price)
        AppConfig.saveBeautyLevel(appSwitchBean.default_beauty_level)
        AppConfig.saveBeautyVersion(appSwitchBean.server_beauty_version)
        AppConfig.saveWeddingElePrice(appSwitchBean.wedding_ele_price)
        AppConfig.saveHalfBodyPrice(appSwitchBean.half_body_price)
        AppConfig.saveHalfMultipleBackgroundPrice(appSwitchBean.half_body_multi_background_price)
        // The flag is saved either way; when home_pop is false the saved title and message are kept.
        AppConfig.saveHomePop(appSwitchBean.home_pop)
        // When home_pop is true, home_message and both its title and message must be non-null;
        // otherwise the !! operators throw after the flag and all prices have already been saved,
        // and the title and message stay unsaved.
        if (appSwitchBean.home_pop) {
            LogUtils.d("首页弹窗开启")
            AppConfig.saveHomePopTitle(appSwitchBean.home_message!!.title!!)
            AppConfig.saveHomePopMessage(appSwitchBean.home_message!!.message!!)
        }
    }
}
