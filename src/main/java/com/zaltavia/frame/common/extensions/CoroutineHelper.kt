package com.zaltavia.frame.common.extensions

import android.os.Looper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

/**
 * Exception handler added to [DEFAULT_COROUTINE_SCOPE].
 */
val LoggingExceptionHandler: CoroutineExceptionHandler by lazy { LoggingHandler() }


/**
 * Default scope of the launchIn / asyncIn helpers.
 */
val DEFAULT_COROUTINE_SCOPE by lazy { GlobalScope + CoroutineName("background") + LoggingExceptionHandler }

/**
 * Dispatcher used for background work.
 */
val DEFAULT_DISPATCHER: CoroutineDispatcher by lazy { Dispatchers.IO }

/**
 * Looper.myLooper() is null on a thread without a looper, so such threads count as not main here.
 */
fun isNotMainThread(): Boolean = Looper.myLooper() != Looper.getMainLooper()

suspend fun runOnMain(runnable: Runnable) {
    if (isMainThread()) {
        // This branch runs the runnable inline with no dispatch and no suspension.
        runnable.run()
    } else {
        // Suspends the caller until the runnable finishes on the main thread; anything it throws
        // is rethrown to the caller.
        withContext(Dispatchers.Main) {
            runnable.run()
        }
    }
}



/**
 * Runs the given [runnable] in the background using the [DEFAULT_DISPATCHER]. <br>
 */
suspend fun runOnBackground(runnable: Runnable) = withContext(DEFAULT_DISPATCHER) { runnable.run() }

/**
 * Runs the [block] code in the background using [DEFAULT_DISPATCHER].
 */
suspend fun <T> withBackground(block: suspend CoroutineScope.() -> T): T = withContext(DEFAULT_DISPATCHER) {
    // The caller suspends until the block completes, and the block's result or exception is
    // returned from withContext.
    block()
}

/**
 * Runs the [block] code in the main thread.
 */
suspend fun <T> withMain(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main) {
    block()
}

/**
 * Wraps the lambda so it follows the same thread rule as runOnMainThread.
 */
fun runOnMainThreadCallback(runnable: () -> Unit) = runOnMainThread(Runnable { runnable() })










/**
 * Shortcut for [CoroutineScope.launch] which is called in [DEFAULT_COROUTINE_SCOPE] background [DEFAULT_DISPATCHER]
 */
fun launchInBackground(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> Unit
): Job =
    scope.launch(DEFAULT_DISPATCHER) {
        // With the default scope the job has no parent Job, so nothing cancels it for you. Keep
        // the returned Job if it must be stopped.
        block()
    }

/**
 * Sugar for [CoroutineScope.launch] which is called in [DEFAULT_DISPATCHER] by default
 */
fun CoroutineScope.launchOnBackground(block: suspend CoroutineScope.() -> Unit) = launch(DEFAULT_DISPATCHER) {
    // The coroutine is a child of the receiver scope: cancelling the scope cancels it, and its
    // failure propagates to the scope's Job.
    block()
}

/**
 * Shortcut for [CoroutineScope.async] which is called in the [DEFAULT_COROUTINE_SCOPE] background [DEFAULT_DISPATCHER]
 */
fun <T> asyncInBackground(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE, block: suspend CoroutineScope.() -> T) =
    scope.async(DEFAULT_DISPATCHER) {
        // A failure here is stored in the Deferred and thrown from await(), not passed to the
        // scope's handler.
        block()
    }


/**
 * Sugar for [CoroutineScope.async] which is called in [DEFAULT_DISPATCHER] by default
 */
fun <T> CoroutineScope.asyncOnBackground(block: suspend CoroutineScope.() -> T) = async(DEFAULT_DISPATCHER) {
    // Being a child, a failure here also cancels the receiver scope's Job, unless that Job is a
    // supervisor.
    block()
}














/**
 * Shortcut for [CoroutineScope.launch] which is called in [DEFAULT_COROUTINE_SCOPE] background [DEFAULT_DISPATCHER]. <br>
 * The Coroutine will not be started is you don't start it with [Job.start] or [Job.join].
 */
fun launchInBackgroundLazy(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> Unit
): Job =
    scope.launch(DEFAULT_DISPATCHER, CoroutineStart.LAZY) {
        // A lazy job in a parentless scope that is never started stays in the new state
        // indefinitely; cancel it if it is not needed.
        block()
    }

/**
 * Sugar for [CoroutineScope.launch] which is called in [DEFAULT_DISPATCHER] by default. <br>
 * The Coroutine will not be started is you don't start it with [Job.start] or [Job.join].
 */
fun CoroutineScope.launchOnBackgroundLazy(block: suspend CoroutineScope.() -> Unit) =
    launch(DEFAULT_DISPATCHER, CoroutineStart.LAZY) {
        block()
    }

/**
 * Shortcut for [CoroutineScope.async] which is called in the [DEFAULT_COROUTINE_SCOPE] background [DEFAULT_DISPATCHER]. <br>
 * The Coroutine will not be started is you don't start it with [Deferred.start], [Deferred.join] or [Deferred.await].
 */
fun <T> asyncInBackgroundLazy(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> T
) =
    scope.async(DEFAULT_DISPATCHER, CoroutineStart.LAZY) {
        // await() both starts the coroutine and waits for its result.
        block()
    }


/**
 * Sugar for [CoroutineScope.async] which is called in [DEFAULT_DISPATCHER] by default. <br>
 * The Coroutine will not be started is you don't start it with [Deferred.start], [Deferred.join] or [Deferred.await].
 */
fun <T> CoroutineScope.asyncOnBackgroundLazy(block: suspend CoroutineScope.() -> T) =
    async(DEFAULT_DISPATCHER, CoroutineStart.LAZY) {
        block()
    }
























/**
 * Shortcut for [CoroutineScope.launch] which is called in [DEFAULT_COROUTINE_SCOPE] main [Dispatchers.Main]
 */
fun launchInMain(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> Unit
): Job =
    scope.launch(Dispatchers.Main) {
        // Dispatchers.Main always posts the block, even when called from the main thread, so it
        // runs after the current main-thread work.
        block()
    }

/**
 * Sugar for [CoroutineScope.launch] which is called in [Dispatchers.Main] by default
 */
fun CoroutineScope.launchOnMain(block: suspend CoroutineScope.() -> Unit) = launch(Dispatchers.Main) {
    block()
}

/**
 * Shortcut for [CoroutineScope.async] which is called in the [DEFAULT_COROUTINE_SCOPE] main [Dispatchers.Main]
 */
fun <T> asyncInMain(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE, block: suspend CoroutineScope.() -> T) =
    scope.async(Dispatchers.Main) {
        block()
    }


/**
 * Sugar for [CoroutineScope.async] which is called in [Dispatchers.Main] by default
 */
fun <T> CoroutineScope.asyncOnMain(block: suspend CoroutineScope.() -> T) = async(Dispatchers.Main) {
    block()
}







/**
 * Shortcut for [CoroutineScope.launch] which is called in [DEFAULT_COROUTINE_SCOPE] main [Dispatchers.Main]. <br>
 * The Coroutine will not be started is you don't start it with [Job.start] or [Job.join].
 */
fun launchInMainLazy(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> Unit
): Job =
    scope.launch(Dispatchers.Main, CoroutineStart.LAZY) {
        block()
    }

/**
 *  Sugar for [CoroutineScope.launch] which is called in [Dispatchers.Main] by default. <br>
 * The Coroutine will not be started is you don't start it with [Job.start] or [Job.join].
 */
fun CoroutineScope.launchOnMainLazy(block: suspend CoroutineScope.() -> Unit) =
    launch(Dispatchers.Main, CoroutineStart.LAZY) {
        block()
    }

/**
 * Shortcut for [CoroutineScope.async] which is called in the [DEFAULT_COROUTINE_SCOPE] main [Dispatchers.Main]. <br>
 * The Coroutine will not be started is you don't start it with [Deferred.start], [Deferred.join] or [Deferred.await].
 */
fun <T> asyncInMainLazy(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> T
) =
    scope.async(Dispatchers.Main, CoroutineStart.LAZY) {
        block()
    }


/**
 * Sugar for [CoroutineScope.async] which is called in [Dispatchers.Main] by default. <br>
 * The Coroutine will not be started is you don't start it with [Deferred.start], [Deferred.join] or [Deferred.await].
 */
fun <T> CoroutineScope.asyncOnMainLazy(block: suspend CoroutineScope.() -> T) =
    async(Dispatchers.Main, CoroutineStart.LAZY) {
        block()
    }
