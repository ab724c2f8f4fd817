/*
 * Applies the timed-reward rules from loadAwardRules to the shared VideoRewardControl by storing
 * the next-reward flag, browse time, today's count and amount. While wait_count is within
 * wait_max_count, it binds the float window's views and may start the timer. Otherwise it closes
 * the window once the daily limit is reached.
 */
package com.zaltavia.module_video.view.timerReward

import android.view.View

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_video.R
import com.zaltavia.module_video.data.AwardRulesData

/**
 * 加载定时奖励规则
 */
class AwardRulesObserver(private val control: VideoRewardControl) : BaseObserver<RespDTO<AwardRulesData>>() {

    override fun onNext(t: RespDTO<AwardRulesData>) {
        // A response with null data throws here, before any control state changes.
        val busData = t.data!!.busData
        control.mHasNextReward = busData.has_next
        control.mFinishTime = busData.browse_time
        VideoRewardControl.mNewsShowTodayNoMoneyTimes = busData.today_count
        control.amount = busData.amount
        // Equal counts still bind the views; only a wait_count above wait_max_count takes the
        // other path.
        if (busData.wait_count <= busData.wait_max_count) {
            // Each view comes from the window view keyed by the data title; if that view is
            // missing, the field is null and the ?. calls below are skipped.
            control.progress = (control.floatWindow.getView(control.data.title)
                    ?.findViewById(R.id.progress))
            control.svg = (control.floatWindow.getView(control.data.title)
                    ?.findViewById(R.id.svg))
            control.iv_box = (control.floatWindow.getView(control.data.title)
                    ?.findViewById(R.id.iv_box))
            control.ll_count = (control.floatWindow.getView(control.data.title)
                    ?.findViewById(R.id.ll_count))
            control.tv_wait_count = (control.floatWindow.getView(control.data.title)
                    ?.findViewById(R.id.tv_wait_count))
            control.tv_today_remain_count = (control.floatWindow.getView(control.data.title)
                    ?.findViewById(R.id.tv_today_remain_count))
            control.tv_tip = (control.floatWindow.getView(control.data.title)
                    ?.findViewById(R.id.tv_tip))
            control.iv_go_receive = (control.floatWindow.getView(control.data.title)
                    ?.findViewById(R.id.iv_go_receive))
            control.svg?.loops = 1
            // The receive button is shown only while at least one reward is waiting.
            if (busData.wait_count > 0) {
                control.iv_go_receive?.visibility = View.VISIBLE
            } else {
                control.iv_go_receive?.visibility = View.GONE
            }
            control.iv_box?.setOnClickListener { control.alertAcquireCoinsDialog() }
            control.tv_wait_count?.text = "${busData.wait_count}"
            control.tv_today_remain_count?.text = "${busData.wait_max_count}"
            // With wait_count 2 and wait_max_count 3 the timer starts; at 3 and 3 it does not.
            if (busData.wait_count != busData.wait_max_count) control.startTimer()
        } else {
            if (busData.today_count >= busData.day_limit_count) {
                control.floatWindow.dismiss(control.data.title)
            }
        }
    }

}
