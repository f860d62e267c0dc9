package com.cymezo.lwcamera.module.replacebg.mvp.presenter

import com.blankj.utilcode.util.g0

/**
 * The failure is only logged and not rethrown, so the local defaults stay in effect.
 */
object ConfigErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
                    g0.l("缓存服务器价格出错!! 使用默认的本地价格")
    }
}
