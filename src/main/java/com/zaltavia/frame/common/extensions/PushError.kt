/*
 * Marker annotation kept at runtime, carrying a message with a default, for classes, files,
 * functions, accessors and constructors.
 */
package com.zaltavia.frame.common.extensions

import androidx.annotation.Keep

@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FILE,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.CONSTRUCTOR
)
@Retention(AnnotationRetention.RUNTIME)
@Keep
annotation class PushError(val msg: String = "非崩溃型异常")
