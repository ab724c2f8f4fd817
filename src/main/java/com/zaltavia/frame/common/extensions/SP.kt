/*
 * Nullable property delegate over a named SharedPreferences file. On first access the file is
 * opened through the current activity and the key is read from the provider. Reads pass the stored
 * default, or null, and the target class to getPreference. Writes go through putPreference.
 */
package com.zaltavia.frame.common.extensions

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.Keep
import com.zaltavia.frame.common.activity.ActivityManager
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SP<T : Any> (private val keyProvider: () -> String, private val clazz: Class<out T>, private val name: String = "save_canch") :
    ReadWriteProperty<Any?, T?> {


    @Keep
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = getPreference(key, defaultValue, clazz, prefs)

    private val prefs by lazy<SharedPreferences> {
        ActivityManager.getInstance().currentActivity().getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    private val key by lazy<String> { keyProvider() }


    /**
     * Stays null with the primary constructor, so getPreference's fallback path is used.
     */
    private var defaultValue: T? = null

    /**
     * The class comes from the default's runtime type, so a default of 0 gives Integer.
     */
    constructor(keyProvider: () -> String, defaultValue: T, name: String = "save_canch") : this(keyProvider, defaultValue::class.java, name) {
        this.defaultValue = defaultValue
    }

    @Keep
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) = putPreference(key, value, prefs)

}
