/*
 * Supplies a fresh one-item list of predicates that defer to the timer's shouldTick.
 */
package com.zaltavia.module_news.view.timeReward

class TimerFilters(private val timer: Timer) : Function0<ArrayList<(Long) -> Boolean>> {
    override fun invoke(): ArrayList<(Long) -> Boolean> {
        // The Long is ignored; shouldTick is read each time the predicate runs.
        return arrayListOf<(Long) -> Boolean>({ _: Long -> timer.shouldTick })
    }

}
