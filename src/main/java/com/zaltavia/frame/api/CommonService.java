/*
 * Declares the HTTP endpoints the app calls as a Retrofit interface, covering user accounts, tasks
 * and rewards, sign-in, configuration and usage reports. RetrofitManager.getCommonService turns it
 * into a proxy whose methods each return an RxJava Observable. The POST is sent only when that
 * Observable is subscribed. Every method but smsRegistered takes a per-call "sign" header and a
 * ready-made okhttp RequestBody, which Retrofit sends as-is. The common headers come from the
 * interceptors that RetrofitManager installs on the shared client.
 */
package com.zaltavia.frame.api;

import com.zaltavia.frame.api.bean.AwardRulesData;
import com.zaltavia.frame.api.bean.MistakeAndVideoConfig;
import com.zaltavia.frame.api.bean.NewUserGetPackageData;
import com.zaltavia.frame.api.bean.NewUserPackageData;
import com.zaltavia.frame.api.bean.ReceiveBrowerCoinsNewData;
import com.zaltavia.frame.api.bean.ReceiveTimeCoinsNewData;
import com.zaltavia.frame.api.bean.SignInfoData;
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData;
import com.zaltavia.frame.api.bean.UpdateVersionData;
import com.zaltavia.frame.api.bean.UserBaseInfoRsp;
import com.zaltavia.frame.api.config.API;
import com.zaltavia.frame.api.dto.InviteCodeData;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.utils.bean.AdConfig2Data;
import com.zaltavia.utils.bean.AdConfigData;
import com.zaltavia.utils.bean.OtherConfigData;
import com.zaltavia.utils.bean.QQConfigData;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CommonService {

    /**
     * The path is relative, so it resolves against the base URL set in RetrofitManager
     * (API.URL_HOST), not URL_HOST_1. Its plain String body goes through the Gson converter, and
     * no sign header is sent.
     */
    @POST("/user/smsRegistered")
    Observable<RespDTO> smsRegistered(@Body String mobileBody);

    /**
     * API.URL_HOST_1 is a full URL, so Retrofit uses it in place of the base URL. It must stay a
     * compile-time constant to be allowed inside the annotation.
     */
    @POST(API.URL_HOST_1 + "/userInfo")
    Observable<RespDTO<UserBaseInfoRsp>> getUserBaseInfo(@Header("sign") String sign, @Body RequestBody body);

    /**
     * Typed with the same payload as getUserBaseInfo, so one model parses both responses.
     */
    @POST(API.URL_HOST_1 + "/logout")
    Observable<RespDTO<UserBaseInfoRsp>> logout(@Header("sign") String sign, @Body RequestBody body);

    @POST(API.URL_HOST_1 + "/appUpdate")
    Observable<RespDTO<UpdateVersionData>> updateVersion(@Header("sign") String sign, @Body RequestBody body);

    @POST(API.URL_HOST_1 + "/task/getTimerCoin")
    Observable<RespDTO<ReceiveTimeCoinsNewData>> receiveTimeCoins(@Header("sign") String sign, @Body RequestBody body);


    /**
     * Shares AwardRulesData with getAwardRules below, so reporting a browse and fetching the rules
     * decode into the same model.
     */
    @POST(API.URL_HOST_1 + "/task/cookBookBrowseReward")
    Observable<RespDTO<AwardRulesData>> reportAward(@Header("sign") String sign, @Body RequestBody body);


    /**
     * Claims the browse reward and, unlike reportAward, returns its own ReceiveBrowerCoinsNewData
     * type.
     */
    @POST(API.URL_HOST_1 + "/task/getCookBookBrowseRewardClick")
    Observable<RespDTO<ReceiveBrowerCoinsNewData>> receiveCoins(@Header("sign") String sign, @Body RequestBody body);


    @POST(API.URL_HOST_1 + "/task/getCookBookBrowseRule")
    Observable<RespDTO<AwardRulesData>> getAwardRules(@Header("sign") String sign, @Body RequestBody body);


    //签到
    @POST(API.URL_HOST_1 + "/game/everyDayMark")
    Observable<RespDTO<SignInfoData>> everyDaySign(@Header("sign") String sign, @Body RequestBody body);


    /**
     * The raw RespDTO gives Gson no type argument for the payload, so only the untyped response is
     * available to callers.
     */
    @POST(API.URL_HOST_1 + "/updatePushToken")
    Observable<RespDTO> updatePushToken(@Header("sign") String sign, @Body RequestBody body);

    //签到界面请求
    @POST(API.URL_HOST_1 + "/game/everyDayMarkView")
    Observable<RespDTO<SignInfoData>> getEveryDaySign(@Header("sign") String sign, @Body RequestBody body);

    //任务列表
    @POST(API.URL_HOST_1 + "/task/taskCenterView")
    Observable<RespDTO<TaskCenterInfoNewData>> getTaskCenterNewInfo(@Header("sign") String sign, @Body RequestBody body);

    /**
     * Both task completions are typed with the same TaskCenterInfoNewData as getTaskCenterNewInfo,
     * so their responses decode into the task-center model.
     */
    @POST(API.URL_HOST_1 + "/task/completeBoxTask")
    Observable<RespDTO<TaskCenterInfoNewData>> completeBoxTask(@Header("sign") String sign, @Body RequestBody body);

    @POST(API.URL_HOST_1 + "/task/completeTodayRecommend")
    Observable<RespDTO<TaskCenterInfoNewData>> completeRecommendTask(@Header("sign") String sign, @Body RequestBody body);


    /**
     * Yields typed InviteCodeData, while bindParent below uses the raw RespDTO.
     */
    @POST(API.URL_HOST_1 + "/task/inviteCode")
    Observable<RespDTO<InviteCodeData>> uploadInviteCode(@Header("sign") String sign, @Body RequestBody body);

    @POST(API.URL_HOST_1 + "/invite/bindParent")
    Observable<RespDTO> bindParent(@Header("sign") String sign, @Body RequestBody body);


    /**
     * Uses a separate endpoint and type from getAdConfig2 further down, so the two ad
     * configurations decode into different models.
     */
    @POST(API.URL_HOST_1 + "/config/ad")
    Observable<RespDTO<AdConfigData>> getAdConfig(@Header("sign") String sign, @Body RequestBody body);

    /**
     * 其他配置
     **/
    @POST(API.URL_HOST_1 + "/config/otherConfig")
    Observable<RespDTO<OtherConfigData>> getOtherConfig(@Header("sign") String sign, @Body RequestBody body);

    /**
     * QQ群配置
     **/
    @POST(API.URL_HOST_1 + "/config/introduce/android")
    Observable<RespDTO<QQConfigData>> getQQ(@Header("sign") String sign, @Body RequestBody body);

    //领取新手奖励配置
    @POST(API.URL_HOST_1 + "/getNewUserView")
    Observable<RespDTO<NewUserPackageData>> getNewUserPackageConfig(@Header("sign") String sign, @Body RequestBody body);

    //领取新手奖励
    @POST(API.URL_HOST_1 + "/gewUserReward")
    Observable<RespDTO<NewUserGetPackageData>> receiveNewUserPackage(@Header("sign") String sign, @Body RequestBody body);

    //广告请求 上报
    @POST(API.URL_HOST_1 + "/count/adRequest")
    Observable<RespDTO> reprotAdRequest(@Header("sign") String sign, @Body RequestBody body);

    //广告请求成功 上报
    @POST(API.URL_HOST_1 + "/count/adComplete")
    Observable<RespDTO> reprotAdComplete(@Header("sign") String sign, @Body RequestBody body);

    //app打开 上报
    @POST(API.URL_HOST_1 + "/count/app_open")
    Observable<RespDTO> reprotAppOpen(@Header("sign") String sign, @Body RequestBody body);


    /**
     * 广告广告配置获取
     **/
    @POST(API.URL_HOST_1 + "/config/adSettingV2")
    Observable<RespDTO<AdConfig2Data>> getAdConfig2(@Header("sign") String sign, @Body RequestBody body);

    /**
     * 错误率和复活配置
     **/
    @POST(API.URL_HOST_1 + "/config/errorRateAndInspire")
    Observable<RespDTO<MistakeAndVideoConfig>> getMistakeAndVideoConfig(@Header("sign") String sign, @Body RequestBody body);

}
