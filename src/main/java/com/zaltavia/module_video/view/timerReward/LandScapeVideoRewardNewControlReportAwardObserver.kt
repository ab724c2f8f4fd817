package com.zaltavia.module_video.view.timerReward

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.extensions.launchInBackground
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_video.data.AwardRulesData

class LandScapeVideoRewardNewControlReportAwardObserver(private val control: LandScapeVideoRewardNewControl) : BaseObserver<RespDTO<AwardRulesData>>() {

    override fun onNext(t: RespDTO<AwardRulesData>) {
        val data = t.data!!.busData
        control.mHasNextReward = data.has_next
        control.mFinishTime = data.browse_time
        LandScapeVideoRewardNewControl.mNewsShowTodayNoMoneyTimes = data.today_count
        control.amount = data.amount
        // The reward animation runs only for a positive amount, through
        // launchInBackground. A zero or negative amount only updates the stored state.
        if (control.amount > 0) {
            launchInBackground {
                control.rewardAnimation(data)
            }
        }
    }
}
