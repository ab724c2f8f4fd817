package com.zaltavia.module_ad.utils

import com.google.gson.Gson

// Reads and writes the ad configuration kept as JSON in SharedPreferences.
object JsonUtils {

    private val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    @JvmStatic
    fun toJson2(value: Any?): String = gson.toJson(value)
}
