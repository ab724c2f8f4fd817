/*
 * Runs work on the main looper: inline when the caller is already on it, otherwise posted through
 * one lazily created Handler.
 */
package com.zaltavia.frame.common.extensions

import android.os.Handler
import android.os.Looper

fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Returns the same runnable so a posted one can be cancelled with removeFromMainThread.
 */
fun runOnMainThread(runnable: Runnable): Runnable = runnable.apply {
    if (isMainThread()) {
        run()
    } else {
        mainHandler.post(this)
    }
}

/**
 * Each call wraps the lambda anew, so cancel with the returned Runnable.
 */
fun runOnMainThread(runnable: () -> Unit): Runnable = runOnMainThread(Function0Runnable(runnable))

@Suppress("NOTHING_TO_INLINE")
inline fun removeFromMainThread(runnable: Runnable): Unit = mainHandler.removeCallbacks(runnable)
