/*
 * A function object that does nothing when invoked and returns Unit.
 */
package com.zaltavia.module_news.view.timeReward

internal object AttacherNoOp : () -> Unit {
    override fun invoke() = Unit
}
