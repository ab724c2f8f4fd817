package com.zaltavia.frame.common.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import java.io.Serializable

/** Opens screens by ARouter path or by class; a single value travels as the extra "obj" (a second as "obj2"). */
object RouteNavigator {

    @JvmStatic
    fun navigateTo(path: String) {
        ARouter.getInstance().build(path).navigation()
    }

    @JvmStatic
    fun navigateToWithData(path: String, data: Any) {
        ARouter.getInstance().build(path).withSerializable("obj", data as Serializable).navigation()
    }

    @JvmStatic
    fun startActivity(context: Context?, cls: Class<*>) {
        context?.startActivity(Intent(context, cls))
    }

    @JvmStatic
    @JvmOverloads
    fun startActivityWithData(context: Context?, cls: Class<*>, data: Any?, data2: Any? = null) {
        context?.startActivity(Intent(context, cls).putExtra("obj", data as Serializable?).putExtra("obj2", data2 as Serializable?))
    }

    @JvmStatic
    fun startActivityForResult(activity: Activity, cls: Class<*>, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, cls), requestCode)
    }
}
