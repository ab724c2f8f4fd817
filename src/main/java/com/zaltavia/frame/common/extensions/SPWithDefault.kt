/*
 * Non-null property delegate over a named SharedPreferences file. Reads return the stored value or
 * the given default through getPreference, and writes go through putPreference.
 */
package com.zaltavia.frame.common.extensions

import android.content.Context
import android.content.SharedPreferences
import com.zaltavia.frame.common.activity.ActivityManager
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SPWithDefault<T : Any>(
    private val keyProvider: () -> String,
    private val clazz: Class<out T>,
    private val defaultValue: T,
    private val name: String = "save_canch"

) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        getPreference(key, defaultValue, clazz, prefs)

    /**
     * Opened on first read or write, using the application of the activity that ActivityManager
     * reports as current.
     */
    private val prefs by lazy<SharedPreferences> {
        val currentActivity = ActivityManager.getInstance().currentActivity()
        currentActivity.application.getSharedPreferences(name, Context.MODE_PRIVATE)

    }

    /**
     * The provider is invoked once, and the key is fixed from then on.
     */
    private val key by lazy<String> { keyProvider() }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putPreference(key, value, prefs)
    }

}
