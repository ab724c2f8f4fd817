/*
 * Posts a callback by receiver type: LifecycleOwner extensions, the View's own queue, or otherwise
 * the main thread, with a main-thread coroutine supplying the delay; the Runnable overload only
 * adapts to the lambda form.
 */
@file:JvmName("ExtensionsKt")

package com.zaltavia.frame.common.extensions

import android.view.View

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner

import kotlinx.coroutines.delay

@Keep
@PushError
fun Any?.post(runnable: () -> Unit) {
    // Null falls through to else; a LifecycleOwner that is also a View takes the first branch.
    when (this) {
        is LifecycleOwner -> post(runnable)
        is View -> post(runnable)
        else -> runOnMainThread(runnable)
    }
}

@Keep
@PushError
fun Any?.postDelayed(delayMillis: Long, runnable: () -> Unit) {
    when (this) {
        is LifecycleOwner -> postDelayed(delayMillis, runnable)
        is View -> postDelayed(runnable, delayMillis)
        else -> launchInMain {
            delay(delayMillis)
            runnable()
        }
    }
}

@Keep
@PushError
fun Any?.postDelayed(delayMillis: Long, runnable: Runnable) =
    postDelayed(delayMillis, runnable::run)
