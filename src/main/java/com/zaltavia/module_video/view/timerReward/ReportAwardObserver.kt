/*
 * Applies the report response to the shared control in the same way as the rules observer, but
 * only toggles the receive button and may play the reward animation.
 */
package com.zaltavia.module_video.view.timerReward

import android.view.View

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_video.data.AwardRulesData

/**
 * 上报定时奖励
 */
class ReportAwardObserver(private val control: VideoRewardControl) : BaseObserver<RespDTO<AwardRulesData>>() {

    override fun onNext(t: RespDTO<AwardRulesData>) {
        // A response with null data throws before any state is set.
        val busData = t.data!!.busData
        control.mHasNextReward = busData.has_next
        control.mFinishTime = busData.browse_time
        VideoRewardControl.mNewsShowTodayNoMoneyTimes = busData.today_count
        control.amount = busData.amount
        if (busData.wait_count > 0) {
            control.iv_go_receive?.visibility = View.VISIBLE
        } else {
            control.iv_go_receive?.visibility = View.GONE
        }
        // The amount is checked after it is stored, so zero or a negative amount plays no
        // animation.
        if (control.amount > 0) {
            control.rewardAnimation(busData)
        }
    }

}
