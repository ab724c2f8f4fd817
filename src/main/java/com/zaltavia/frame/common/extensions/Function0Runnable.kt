/*
 * Adapts a no-argument Kotlin lambda to Runnable, invoking it on run.
 */
package com.zaltavia.frame.common.extensions

internal class Function0Runnable(private val action: () -> Unit) : Runnable {
    override fun run(): Unit = action()
}
