/*
 * A callback for a fetched AppSwitchBean that applies it through AppSwitchApplier only when its
 * code is 200.
 */
package com.cymezo.lwcamera.module.replacebg.mvp.presenter

import com.blankj.utilcode.util.LogUtils
import com.cymezo.lwcamera.model.bean.apiV2.AppSwitchBean
import com.cymezo.lwcamera.util.AppSwitchApplier

object ConfigHandler : (AppSwitchBean) -> Unit {
    override fun invoke(it: AppSwitchBean) {
                if (it.code == 200) {
                    AppSwitchApplier.apply(it)
                } else {
                    LogUtils.d("缓存服务器价格出错!! 使用默认的本地价格")
                }
    }
}
