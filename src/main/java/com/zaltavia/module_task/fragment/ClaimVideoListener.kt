package com.zaltavia.module_task.fragment

import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.module_ad.video.AdVideoManager

/**
 * The reward video of a doubled claim in both task-centre tabs: each network's finish (CSJ's close, GDT's reward,
 * Sigmob's completion, the aggregator's end) pays the multiple, no ad at all pays once.
 */
internal class ClaimVideoListener(private val multiple: Int, private val request: (Int) -> Unit) : AdVideoManager.RewardAdListener {
    override fun onAdShown() {}
    override fun onAdClosed() {
        AdReporter.reportAdComplete("1", 1)
        request(multiple)
    }
    override fun onAdClicked() {}
    override fun onAdReward() {
        AdReporter.reportAdComplete("2", 1)
        request(multiple)
    }
    override fun onAdSkipped() {}
    override fun onAdCompleted() {
        AdReporter.reportAdComplete("3", 1)
        request(multiple)
    }
    override fun onAdFailed() {}
    override fun onAdError() {
        AdReporter.reportAdComplete("4", 1)
        request(multiple)
    }
    override fun onAdReady() {}
    override fun onAdFinished() {
        request(1)
    }
}
