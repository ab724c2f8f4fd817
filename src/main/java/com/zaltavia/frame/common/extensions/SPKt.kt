@file:JvmName("SPKt")

package com.zaltavia.frame.common.extensions

import android.content.SharedPreferences
import androidx.annotation.Keep

/**
 * Long, String, Int, Boolean and Float use typed getters. With any other default, or none, a stored
 * String is converted to clazz by lookup and a stored typed value is returned as is.
 */
fun <R> getPreference(key: String, default: R, clazz: Class<out R>, prefs: SharedPreferences): R = when (default) {
    is Long -> prefs.getLong(key, default)
    is String -> prefs.getString(key, default)
    is Int -> prefs.getInt(key, default)
    is Boolean -> prefs.getBoolean(key, default)
    is Float -> prefs.getFloat(key, default)
    else -> null
}.let {
    // Null here means the default was not one of those types.
    if (it is Any) {
        it as R
    } else {
        // A stored typed value is returned as is; with no stored value, the default is returned.
        val stored = prefs.all[key]
        if (stored != null && stored !is String) stored as R
        else (stored as String?)?.lookup(clazz) ?: default
    }
}

/**
 * Mirrors getPreference: other values are written as their stringify() text. apply() writes
 * asynchronously.
 */
fun putPreference(key: String, value: Any?, prefs: SharedPreferences): Unit {
    return prefs.edit().run {
        when (value) {
            is Long -> putLong(key, value)
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            is Float -> putFloat(key, value)
            else -> putString(key, value.stringify())
        }
    }.apply()
}

/**
 * 简单使用Key-Value直接代理SP, Key=String
 */
@Keep
@PushError
inline fun <reified T : Any> sp(key: String, defaultValue: T): SPWithDefault<T> = SPWithDefault(SPKeyProvider(key), T::class.java, defaultValue)

/**
 * 代理SP，Key=String, Value=T
 * 注意: Value=T必须指定SP泛型, 且缺乏安全检测
 */
@Keep
@PushError
inline fun <reified T : Any> sp(key: String): SP<T> = SP({ key }, T::class.java)

/**
 * 代理SP, 简洁的使用方式: Pair的first为Key, second为默认值
 */
@Keep
@PushError
inline fun <reified T : Any> sp(params: Pair<String, T>): SPWithDefault<T> = SPWithDefault(SPKeyProvider(params.first), T::class.java, params.second)

/**
 * 默认值由Lambda提供, 创建时立即求值
 */
@Keep
@PushError
inline fun <reified T : Any> sp(key: String, defaultValue: () -> T): SPWithDefault<T> = SPWithDefault(SPKeyProvider(key), T::class.java, defaultValue())

/**
 * Key和默认值均由Lambda提供, 创建时立即求值
 */
@Keep
@PushError
inline fun <reified T : Any> sp(key: () -> String, defaultValue: () -> T): SPWithDefault<T> = SPWithDefault(SPKeyProvider(key()), T::class.java, defaultValue())
