/*
 * Ties posted callbacks and coroutines to a LifecycleOwner. post and postDelayed deliver through a
 * LiveData that the owner observes, so the callback runs on the main thread while the owner is at
 * least started and never after it is destroyed. Each launch or async helper passes its job to
 * onDestroy, which cancels the job when the owner is destroyed and unregisters that observer once
 * the job completes.
 */
@file:JvmName("LifecycleOwner")

package com.zaltavia.frame.common.extensions

import androidx.annotation.Keep
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Keep
@PushError
fun LifecycleOwner.post(runnable: () -> Unit) {
    val data = MutableLiveData<Boolean>()
    val observer = Observer<Boolean> {
        if (it != null) {
            runnable()
        }
    }
    // LiveData.observe must be called on the main thread; the posted true stays as the LiveData's
    // value, so if the owner is not yet started the runnable runs once it starts.
    runOnMainThread {
        data.observe(this, observer)
        data.postValue(true)
    }
}

@Keep
@PushError
fun LifecycleOwner.postDelayed(runnable: () -> Unit, delayMillis: Long) {
    val data = MutableLiveData<Boolean>()
    val observer = Observer<Boolean> {
        if (it == true) {
            runnable()
        }
    }
    // The delay runs in a Main job bound to the owner, so destroying the owner during the wait
    // cancels it and nothing is posted.
    launchMain {
        data.observe(this@postDelayed, observer)
        delay(delayMillis)
        data.postValue(true)
    }
}

@Keep
@PushError
fun LifecycleOwner.postDelayed(delayMillis: Long, runnable: () -> Unit) {
    postDelayed(runnable, delayMillis)
}

fun LifecycleOwner.runOnBackground(runnable: Runnable) {
    // run directly when isNotMainThread() holds, otherwise hand the work to a background coroutine
    if (!isNotMainThread()) {
        // The job is cancelled on destroy, but a runnable that is already running is not
        // interrupted, since run() has no suspension point.
        launchBackground {
            runnable.run()
        }
    } else {
        runnable.run()
    }
}

fun LifecycleOwner.runOnBackground(runnable: () -> Unit) = runOnBackground(Runnable(runnable))

fun LifecycleOwner.launchBackground(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE, block: suspend CoroutineScope.() -> Unit) =
    scope.launch(DEFAULT_DISPATCHER, block = block).onDestroy(this)

fun <T> LifecycleOwner.asyncBackground(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> T
) = scope.async(DEFAULT_DISPATCHER, block = block).onDestroy(this)

/**
 * A lazy job waits for start, join or await; onDestroy still registers it, so destruction cancels
 * it even if it never started.
 */
fun LifecycleOwner.launchBackgroundLazy(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> Unit
) = scope.launch(DEFAULT_DISPATCHER, CoroutineStart.LAZY, block).onDestroy(this)

fun <T> LifecycleOwner.asyncBackgroundLazy(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> T
) =
    scope.async(DEFAULT_DISPATCHER, CoroutineStart.LAZY, block).onDestroy(this)

fun LifecycleOwner.launchMain(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> Unit
) = scope.launch(Dispatchers.Main, block = block).onDestroy(this)

fun <T> LifecycleOwner.asyncMain(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> T
) = scope.async(Dispatchers.Main, block = block).onDestroy(this)

fun LifecycleOwner.launchMainLazy(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> Unit
) = scope.launch(Dispatchers.Main, CoroutineStart.LAZY, block).onDestroy(this)

fun <T> LifecycleOwner.asyncMainLazy(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> T
) = scope.async(Dispatchers.Main, CoroutineStart.LAZY, block).onDestroy(this)

@Keep
@PushError
fun <T : Job> T.onDestroy(owner: LifecycleOwner): T {
    val observer = object : DefaultLifecycleObserver {

        // cancel() resolves to the Job receiver, because the observer itself has no such member.
        override fun onDestroy(owner: LifecycleOwner) {
            cancel()
        }
    }
    runOnMainThread {
        // Skips registering when the job already finished before this main-thread hop, so no
        // observer is left behind.
        if (!isCompleted) {
            owner.lifecycle.addObserver(observer)
        }
    }
    // Runs on completion, cancellation or failure, on whatever thread finishes the job, so the
    // removal is moved to the main thread.
    invokeOnCompletion {
        runOnMainThread {
            owner.lifecycle.removeObserver(observer)
        }
    }
    return this
}
