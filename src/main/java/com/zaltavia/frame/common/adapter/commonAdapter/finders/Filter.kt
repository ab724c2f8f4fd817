package com.zaltavia.frame.common.adapter.commonAdapter.finders

/** Decides whether a fragment found by FragmentFinder is kept. */
interface Filter<T> {
    fun matches(target: T): Boolean
}
