/*
 * Requests the timed-reward rules with a signed JSON body and hands the response to
 * AwardRulesObserver.
 */
package com.zaltavia.module_video.view.timerReward

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 加载定时奖励规则
 */
fun VideoRewardControl.loadAwardRules() {
    val requestJson = RetrofitManager.getInstance().getParams(null)
    val json = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestJson)
    // The sign is the MD5 of the JSON followed by its length; for a body of {} the hashed text is
    // {}2.
    val sign = MD5Coder.encode(requestJson + requestJson.length)

    mVideoService.getRewardsBudget(sign, json)
        .compose(RxAdapter.schedulersTransformer())
        .compose(RxAdapter.exceptionTransformer())
        .subscribe(AwardRulesObserver(this))
}
