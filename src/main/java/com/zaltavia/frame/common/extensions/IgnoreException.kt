/*
 * Marker annotation for classes, files, functions, property accessors and constructors; SOURCE
 * retention keeps it out of compiled classes, so only source-level tooling can see it.
 */
package com.zaltavia.frame.common.extensions

import androidx.annotation.Keep
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FILE,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.CONSTRUCTOR
)
@Keep
annotation class IgnoreException
