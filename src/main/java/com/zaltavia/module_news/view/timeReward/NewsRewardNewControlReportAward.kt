/*
 * Reports an award to the server with the same signed request as getAwardRules. From the reply, it
 * refreshes the control's reward fields and passes the data to rewardAnimation.
 */
package com.zaltavia.module_news.view.timeReward

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.AwardRulesData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.utils.coder.MD5Coder
import kotlinx.coroutines.coroutineScope
import okhttp3.MediaType
import okhttp3.RequestBody

suspend fun NewsRewardNewControl.reportAward() = coroutineScope {
    val re = RetrofitManager.getInstance().getParams(null)
    val mRequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), re)
    // The signature argument is the MD5 of the params text followed by its length, the same as in
    // the award-rules request.
    mHomeService.reportAward(MD5Coder.encode((re + re.length)), mRequestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<AwardRulesData>>() {
                override fun onNext(t: RespDTO<AwardRulesData>) {
                    val mAwardRulesData = t.data!!.busData
                    mHasNextReward = mAwardRulesData.has_next
                    mFinishTime = mAwardRulesData.browse_time
                    // 记录今日无收益次数
                    NewsRewardNewControl.mNewsShowTodayNoMoneyTimes = mAwardRulesData.today_count
                    amount = mAwardRulesData.amount
                    // rewardAnimation gets the whole reply after the shared fields have been
                    // updated from it.
                    rewardAnimation(mAwardRulesData)
                }
            })
}
