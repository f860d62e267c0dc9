/*
 * A (Throwable) -> Unit error callback that only writes a fixed debug log line; the throwable is
 * neither logged nor rethrown.
 */
package com.cymezo.lwcamera.module.replacebg.mvp.presenter

import com.blankj.utilcode.util.LogUtils

object ConfigErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
                    LogUtils.d("缓存服务器价格出错!! 使用默认的本地价格")
    }
}
