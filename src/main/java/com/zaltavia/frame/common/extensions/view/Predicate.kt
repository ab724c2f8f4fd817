package com.zaltavia.frame.common.extensions.view

/** Decides whether a view found while walking the hierarchy is the one wanted. */
fun interface Predicate<T> {
    fun test(view: T?): Boolean
}
