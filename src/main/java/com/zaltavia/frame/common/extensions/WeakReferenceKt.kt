/*
 * Wraps values in a WeakReference, directly or from a lambda, and suspends to read the referent
 * back, turning a cleared reference into cancellation.
 */
package com.zaltavia.frame.common.extensions

import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

fun <T> createWeakReference(`object`: T): WeakReference<T> =
    WeakReference(`object`)

/**
 * The initializer runs once, right away, and its result goes to the overload above.
 */
inline fun <T> createWeakReference(initializer: () -> T) =
    createWeakReference(initializer())

// Resumes with the referent, or fails with CancellationException once it has been cleared.
suspend fun <T : Any> WeakReference<T>.awaitReferent(): T = suspendCoroutine { continuation ->
    val referent = get()
    // The local copy is a strong reference, so the referent cannot be cleared between this check
    // and resume.
    if (referent != null) {
        continuation.resume(referent)
    } else {
        continuation.resumeWithException(CancellationException())
    }
}
