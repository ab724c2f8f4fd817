/*
 * Resets the progress bar, then shows one of two reward presentations depending on mHasNextReward.
 * One is a playing lottie package with tip texts. The other is a box and finger moved by
 * transAnimation2, with the wait counts from busData. Both branches post a 3000 ms delayed step on
 * the given coroutine scope, built around a state object that holds this control and busData.
 */
package com.zaltavia.module_video.view.timerReward

import android.view.View

import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_video.data.AwardRulesData

import kotlinx.coroutines.CoroutineScope

internal fun LandScapeVideoRewardNewControl.rewardAnimation(anchor: CoroutineScope, busData: AwardRulesData.BusData) {
    progress?.progress = 0
    if (mHasNextReward) {
        iv_package?.visibility = View.GONE
        iv_box?.visibility = View.GONE
        iv_finger?.visibility = View.GONE
        lottie_package?.visibility = View.VISIBLE
        // Playback starts before the update listener is attached below, so the listener only sees
        // frames that come after the swap.
        lottie_package?.playAnimation()
        tv_time_title?.text = "收益+1份"
        tv_time_acquire?.text = "点击领取>"
        ll_tips?.visibility = View.VISIBLE
        anchor.postDelayed(3000, LandScapeVideoRewardNewControlNextRewardDelayed(LandScapeVideoRewardNewControlRewardAnimationState(this, busData)))
        // Clearing old listeners first keeps repeated calls from stacking several update listeners
        // on the same lottie view.
        lottie_package?.removeAllUpdateListeners()
        lottie_package?.addAnimatorUpdateListener(LandScapeVideoRewardNewControlRewardAnimationListener(LandScapeVideoRewardNewControlRewardAnimationState(this, busData)))
    } else {
        lottie_package?.visibility = View.GONE
        iv_package?.visibility = View.GONE
        tv_time_title?.text = "打开宝箱"
        tv_time_acquire?.text = "领取收益>"
        ll_tips?.visibility = View.VISIBLE
        anchor.postDelayed(3000, LandScapeVideoRewardNewControlBoxRewardDelayed(LandScapeVideoRewardNewControlRewardAnimationState(this, busData)))
        iv_box?.visibility = View.VISIBLE
        iv_finger?.visibility = View.VISIBLE
        // Both counts are shown as their plain toString form, with no formatting or upper bound
        // applied.
        tv_wait_count?.text = busData.wait_count.toString()
        tv_today_remain_count?.text = busData.wait_max_count.toString()
        // Unlike the safe calls above, this requires iv_box and iv_finger to be non-null; a null
        // view throws NullPointerException.
        transAnimation2(iv_box!!,iv_finger!!)
    }
}
