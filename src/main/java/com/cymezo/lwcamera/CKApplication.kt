/*
 * Sets up app-wide services. onCreate stores the instance in the companion, initializes utilcode's
 * Utils, roots MMKV under filesDir, creates the app's file directory and styles default toasts, in
 * that order. The other init methods, for analytics, crash reporting, WeChat, OpenInstall and
 * Qiyu, are public and are not called from onCreate. The companion holds two lateinit singletons
 * that must be set before their getters run.
 */
package com.cymezo.lwcamera

import android.app.ActivityManager
import android.content.Context
import android.graphics.Color

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.baselib.BaseApplication
import com.cymezo.lwcamera.config.AppConfig
import com.cymezo.lwcamera.util.GlideGifImagerLoader
import com.cymezo.lwcamera.util.GlideUnicornImageLoader
import com.fm.openinstall.OpenInstall
import com.qiyukf.unicorn.api.StatusBarNotificationConfig
import com.qiyukf.unicorn.api.UICustomization
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFOptions
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig

import java.io.File

class CKApplication : BaseApplication() {

    companion object {
        /**
         * Set first thing in onCreate; calling getAppContext before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var appContext: CKApplication

        fun getAppContext(): CKApplication {
            return appContext
        }

        fun setAppContext(application: CKApplication) {
            appContext = application
        }


        /**
         * Filled only by regToWX; calling getWeChatApi before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var weChatApi: IWXAPI
        fun setWeChatApi(api: IWXAPI) {
            this.weChatApi = api
        }

        fun getWeChatApi(): IWXAPI {
            return this.weChatApi
        }

    }


    override fun onCreate() {
        super.onCreate()
        // Runs before any other setup so that code reached from the later steps can already use
        // getAppContext.
        setAppContext(this)
        // On a device utilcodex starts itself from its own manifest provider, which this build does not merge.
        Utils.init(this)

        // MMKV keeps its files in filesDir/mmkv and must be initialized before any MMKV instance
        // is opened.
        MMKV.initialize(filesDir.absolutePath + "/mmkv")

        initFile()
        // Comes after Utils.init because ColorUtils.getColor resolves the resource through the
        // context that Utils holds.
        initUtils()
    }

    /**
     * 初始化Umeng
     */
    fun initUmeng() {
        UMConfigure.init(this@CKApplication, "YOUR_UMENG_APP_KEY", "ChangkuanYyb", UMConfigure.DEVICE_TYPE_PHONE, null)
        //关闭错误统计
        MobclickAgent.setCatchUncaughtExceptions(false)
        //开启Log
        UMConfigure.setLogEnabled(true)
        PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET")
        // Both share platforms use this FileProvider authority, which has to match the authority
        // of the FileProvider declared for the app.
        PlatformConfig.setWXFileProvider("com.cymezo.lwcamera.fileprovider")
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setQQFileProvider("com.cymezo.lwcamera.fileprovider")
    }

    fun initBugly() {
        CrashReport.setIsDevelopmentDevice(applicationContext, false)


        val strategy = CrashReport.UserStrategy(applicationContext)

        strategy.appChannel = "yyb" //设置渠道
        // Delay in milliseconds before Bugly reports after start, so 20000 ms is 20 seconds.
        strategy.appReportDelay = 20000

        // 初始化Bugly
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false, strategy)
    }

    /**
     * 注册到微信
     */
    fun regToWX() {
        val iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        // Stored before registerApp so that getWeChatApi returns this instance to callers from
        // here on.
        setWeChatApi(iwxapi)
        iwxapi.registerApp("YOUR_WX_APP_ID")
    }


    fun initFile() {
        FileUtils.createOrExistsDir(File(AppConfig.filePath()))
    }


    /**
     * 初始化 utils 工具类
     */
    private fun initUtils() {
        ToastUtils.getDefaultMaker().setBgColor(Color.parseColor("#111111"))
            .setTextColor(ColorUtils.getColor(R.color.white))
    }

    /**
     * True only when a running process has this pid and its name equals the package name, which is
     * the app's default process name; a suffixed process such as package:remote, or no pid match,
     * gives false.
     */
    private fun isMainProcess(): Boolean {
        val pid = android.os.Process.myPid()
        val mActivityManager: ActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (appProcess in mActivityManager.runningAppProcesses) {
            if (appProcess.pid == pid) {
                return applicationInfo.packageName == appProcess.processName
            }
        }
        return false
    }

    fun initOpenInstall() {
        // OpenInstall is initialized only in the main process, so other processes of the app skip
        // it.
        if (isMainProcess()) {
            OpenInstall.init(this)
        }
    }

    /**
     * 初始化七鱼相关
     */
    fun initQiyu() {

        Unicorn.init(this@CKApplication, "YOUR_QIYU_APP_KEY", options(), GlideUnicornImageLoader(this@CKApplication))
    }

    //自定义ui
    private fun options(): YSFOptions {
        return YSFOptions().apply {
            statusBarNotificationConfig = StatusBarNotificationConfig().apply {
            }
            gifImageLoader = GlideGifImagerLoader(this@CKApplication)
            uiCustomization = UICustomization().apply {
                // 标题栏样式
                titleBarStyle = 0
                // 标题居中
                titleCenter = true

                // 隐藏输入框软键盘
                hideKeyboardOnEnterConsult = true

                // The stored userHeader string is copied into the customization here, so a later
                // change to that stored value does not update this field.
                rightAvatar = SPStaticUtils.getString("userHeader")
            }
        }
    }
}
