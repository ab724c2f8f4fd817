/*
 * Adapts the Mintegral reward-video SDK to VideoBaseManager. The constructor parses the app id,
 * the key and a semicolon-joined slot string and starts SDK initialization.
 * initEvvitraMulVideoView then validates the request, builds the handler and wires SDK events to
 * tracking reports and to listener callbacks keyed by prefix plus posId, then starts loading.
 * onShow plays the video only when isReady finds a loaded handler and otherwise reports a play
 * failure. onDestroy clears the video cache and drops the handler, so a destroyed adapter stops
 * being ready.
 */
package cn.evvitra.ad.mintegral;

import android.app.Activity;
import android.text.TextUtils;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.VideoBaseManager;
import cn.evvitra.ad.utils.LogUtil;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.mintegral.msdk.out.SDKInitStatusListener;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * mintegral广告适配渲染
 */
public class MintegralRewardVideoAdapter extends VideoBaseManager {
    /**
     * 激励视频广告
     */
    private MTGRewardVideoHandler rewardVideoHandler;
    private String logTag = MintegralRewardVideoAdapter.class.getName();

    /**
     * key、代码位
     */
    private String appKey, placementId;


    //初始化
    public MintegralRewardVideoAdapter(Activity activity, MulAdData.DataBean data) {
        this.activity = activity;
        this.adData = data;
        // Ids are parsed only when both data and activity are non-null: "123;456" gives posId
        // "123" and placementId "456", while "123;" splits into one element and sets neither.
        if (adData != null && activity != null) {
            appId = adData.getAppid();
            appKey = adData.getAppkey();
            String slot = adData.getSlotid();
            if (!TextUtils.isEmpty(slot) && slot.contains(";")) {
                String[] slotArray = slot.split(";");
                if (slotArray.length >= 2) {
                    posId = slotArray[0];
                    placementId = slotArray[1];
                }
            }
        }
        prefix = "mv_";
        if (activity != null) {
            // Initialization uses appId and appKey, even if they were never read. Its outcome is
            // only logged, and loading does not wait for it.
            MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
            //初始化 SDK
            sdk.init(sdk.getMTGConfigurationMap(appId, appKey), activity.getApplication(), new SDKInitStatusListener() {
                @Override
                public void onInitFail() {
                    LogUtil.logDebug(logTag, "onInitFail");
                }

                @Override
                public void onInitSuccess() {
                    LogUtil.logDebug(logTag, "onInitSuccess");
                }
            });
        }
    }

    @Override
    public void initEvvitraMulVideoView() {
        //请求验证
        if (AdRequestChecker.checkVideoRequest(adData, activity, prefix, listener)) {
            return;
        }
        // Each call builds a fresh handler and overwrites the field, so isReady and onShow always
        // refer to the latest request.
        rewardVideoHandler = new MTGRewardVideoHandler(posId, placementId);
        rewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onAdShow() {
                LogUtil.logDebug(logTag, "onAdShow");
                //视频开始播放
                if (listener != null) {
                    listener.onVideoPlayStart(prefix + posId);
                }
                //展示埋点
                if (adData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, adData.getImp_tracking());
                }
            }

            @Override
            public void onLoadSuccess(String s, String s1) {
                LogUtil.logDebug(logTag, "onLoadSuccess");
            }

            @Override
            public void onVideoLoadSuccess(String s, String s1) {
                // Only this stage counts as loaded: response tracking is reported, then the
                // listener gets onLoadVideo. The earlier onLoadSuccess only logs.
                LogUtil.logDebug(logTag, "onVideoLoadSuccess");
                //响应数据埋点
                if (adData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, adData.getResp_tracking());
                }
                if (listener != null) {
                    listener.onLoadVideo(prefix + posId);
                }
            }

            @Override
            public void onVideoLoadFail(String s) {
                // Load failures are passed to the inherited handleRequestFailed with code 16 and
                // the SDK's message.
                LogUtil.logDebug(logTag, "onVideoLoadFail:" + s);
                //错误回调
                handleRequestFailed(prefix + posId, 16, s);
            }

            @Override
            public void onAdClose(boolean b, String s, float v) {
                // Reward verification is reported only when the SDK reports the video as completed.
                // It always comes before the closed callback.
                LogUtil.logDebug(logTag, "onAdClose");
                //奖励验证
                if (listener != null && b) {
                    listener.onRewardVerify(prefix + posId);
                }
                //视频关闭
                if (listener != null) {
                    listener.onVideoClosed(prefix + posId);
                }
            }

            @Override
            public void onShowFail(String s) {
                LogUtil.logDebug(logTag, "onShowFail:" + s);
                //播放失败
                handlePlayFailed(prefix + posId);
            }

            @Override
            public void onVideoAdClicked(String s, String s1) {
                LogUtil.logDebug(logTag, "onVideoAdClicked:" + s);
                //点击埋点
                if (adData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, adData.getClk_tracking());
                }
                //视频点击
                if (listener != null) {
                    listener.onVideoClicked(prefix + posId);
                }
            }

            @Override
            public void onVideoComplete(String s, String s1) {
                LogUtil.logDebug(logTag, "onVideoComplete:" + s);
                //视频播放完成
                if (listener != null) {
                    listener.onVideoFinish(prefix + posId);
                }
            }

            @Override
            public void onEndcardShow(String s, String s1) {
                LogUtil.logDebug(logTag, "onEndcardShow:" + s);
            }
        });
        rewardVideoHandler.load();
        //请求数据埋点
        if (adData != null) {
            AdRequestChecker.replaceMacrosAndReport(null, adData.getReq_tracking());
        }
    }

    @Override
    public boolean isReady() {
        // This is false before initEvvitraMulVideoView() has built a handler, after a rejected
        // request, and after onDestroy().
        return rewardVideoHandler != null && rewardVideoHandler.isReady();
    }

    @Override
    public void onShow() {
        if (isReady()) {
            // isReady has already checked the handler for null, so it is set here; the string "1"
            // is passed to show as is.
            rewardVideoHandler.show("1");
        } else {
            //播放失败
            handlePlayFailed(prefix + posId);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // The cache is cleared before the field is set to null; a later onShow then takes the
        // play-failure branch instead of showing.
        if (rewardVideoHandler != null) {
            rewardVideoHandler.clearVideoCache();
            rewardVideoHandler = null;
        }
    }
}
