package com.zaltavia.core.main

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.config.ConfigInitNameFunction
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.module_common.startup.Initializer
import com.zaltavia.utils.Utils

/** The app's Application (named in the manifest): sets up the frame, the routes, the activity stack and the SDKs. */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        RetrofitManager.init(this)
        ARouter.init(this)
        registerRoutes()
        // appId of the SystemEnum entry whose package is this app's
        SystemEnum.values().forEach { ConfigInitNameFunction(it) }
        registerActivityLifecycleCallbacks(ActivityManager.getInstance())
        Initializer.initAll()
    }

    /** What the arouter-register build plugin adds to LogisticsCenter: the tables of kapt module "app" and of arouter-api. */
    private fun registerRoutes() {
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        for (module in arrayOf("app", "arouterapi")) {
            for (table in arrayOf("Root", "Providers", "Interceptors")) {
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$$table\$\$$module")
            }
        }
        val afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit")
        afterInit.isAccessible = true
        afterInit.invoke(null)
    }
}
