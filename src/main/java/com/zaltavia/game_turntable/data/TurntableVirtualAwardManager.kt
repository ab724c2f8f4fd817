/*
 * Keeps one process-wide list of TurntableVirtualAwardUser entries, filled once on first access
 * with eight hardcoded masked names and red-packet labels.
 */
package com.zaltavia.game_turntable.data

object TurntableVirtualAwardManager {
    /**
     * Both the reference and the list are mutable, so any caller can change or replace what init
     * filled.
     */
    var awardList = mutableListOf<TurntableVirtualAwardUser>()

    init {
        awardList.add(TurntableVirtualAwardUser("赵*芳", "100元红包"))
        awardList.add(TurntableVirtualAwardUser("孙*平", "100元红包"))
        awardList.add(TurntableVirtualAwardUser("周*华", "200元红包"))
        awardList.add(TurntableVirtualAwardUser("郑*丽", "200元红包"))
        awardList.add(TurntableVirtualAwardUser("钱*明", "100元红包"))
        awardList.add(TurntableVirtualAwardUser("*强", "100元红包"))
        awardList.add(TurntableVirtualAwardUser("*梅", "100元红包"))
        awardList.add(TurntableVirtualAwardUser("冯*玉", "100元红包"))
    }
}
