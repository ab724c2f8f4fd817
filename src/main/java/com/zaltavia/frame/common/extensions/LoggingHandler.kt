package com.zaltavia.frame.common.extensions

import androidx.annotation.Keep
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

@Keep
internal class LoggingHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
    CoroutineExceptionHandler {
    /**
     * Every exception is printed. Off the main thread, this also replaces the current thread's
     * uncaught handler with a one-shot handler.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()

        val isCancellationException = exception is CancellationException

        val currentThread = Thread.currentThread()
        if (isMainThread()) {
            return
        }

        val previousHandler = currentThread.uncaughtExceptionHandler
        // The next uncaught exception on this thread goes to the wrapper, which reinstalls the
        // earlier handler, or clears it if there was none. Only this exception is swallowed;
        // any other is passed on to the earlier or default handler.
        val oneShot = previousHandler?.run { PreviousHandlerRestorer(this) }
            ?: NullUncaughtHandler
        currentThread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { t, e ->
            oneShot.uncaughtException(t, e)
            if (e !== exception) {
                (previousHandler ?: Thread.getDefaultUncaughtExceptionHandler())
                    ?.uncaughtException(t, e)
            }
        }
    }

    private object NullUncaughtHandler : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(t: Thread, e: Throwable) {
            t.uncaughtExceptionHandler = null
        }
    }

    private class PreviousHandlerRestorer(private val previous: Thread.UncaughtExceptionHandler) :
        Thread.UncaughtExceptionHandler {
        override fun uncaughtException(t: Thread, e: Throwable?) {
            t.uncaughtExceptionHandler = previous
        }
    }
}
