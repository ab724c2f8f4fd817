package com.zaltavia.frame.common.extensions

import com.google.gson.Gson

private val gson = Gson()

/** The JSON text a preference stores for a value that has no typed SharedPreferences slot. */
fun Any?.stringify(): String = gson.toJson(this)

/** Reads back a value that stringify stored. */
fun <R> String.lookup(clazz: Class<out R>): R? = gson.fromJson(this, clazz)
