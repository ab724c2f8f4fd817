/*
 * Resets the progress bar, then picks one of two end-of-reward displays by mHasNextReward. When it
 * is true, the package Lottie animation plays and the tips show a claim prompt. Otherwise the box
 * and finger show with wait counts and run transAnimation2. In both branches a follow-up built
 * from busDatas is posted on the given scope after 3000 ms.
 */
package com.zaltavia.module_video.view.timerReward

import android.view.View

import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_video.data.AwardRulesData

import kotlinx.coroutines.CoroutineScope

// Runs inside the reward coroutine; the delayed follow-ups are posted on its scope.
internal fun VideoRewardNewControl.rewardAnimation(scope: CoroutineScope, busDatas:AwardRulesData.BusData): Unit? {
    progress?.progress = 0

    // The if is the return value, so the result is whatever the chosen branch's last call yields;
    // with lottie_package null, the first branch yields null.
    return if(mHasNextReward){
        iv_package?.setVisibility(View.GONE)
        iv_box?.setVisibility(View.GONE)
        iv_finger?.setVisibility(View.GONE)
        lottie_package?.setVisibility(View.VISIBLE)
        lottie_package?.playAnimation()
        tv_time_title?.setText("收益+1份")
        tv_time_acquire?.setText("点击领取>")
        ll_tips?.setVisibility(View.VISIBLE)
        // The delayed follow-up is posted before the update listener is attached, so both are tied
        // to the same busDatas.
        scope.postDelayed(3000, nextRewardDelayed(busDatas))
        lottie_package?.addAnimatorUpdateListener(RewardAnimationListener(busDatas))

    }else{

        lottie_package?.setVisibility(View.GONE)
        iv_package?.setVisibility(View.GONE)

        tv_time_title?.setText("打开宝箱")
        tv_time_acquire?.setText("领取收益>")
        ll_tips?.setVisibility(View.VISIBLE)
        scope.postDelayed(3000, boxRewardDelayed(busDatas))

        // The package views are hidden above, so only the box and finger stay visible in this
        // branch.
        iv_box?.setVisibility(View.VISIBLE)
        iv_finger?.setVisibility(View.VISIBLE)
        tv_wait_count?.text = busDatas.wait_count.toString()
        tv_today_remain_count?.text = busDatas.wait_max_count .toString()
        // The !! makes this throw a NullPointerException if either view is null, unlike the safe
        // calls above.
        transAnimation2(iv_box!!,iv_finger!!)
    }

}
