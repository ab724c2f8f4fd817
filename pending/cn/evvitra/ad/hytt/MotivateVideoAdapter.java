package cn.evvitra.ad.hytt;

import android.app.Activity;
import android.view.View;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.VideoBaseManager;

import com.dorlenex.hyadxopensdk.HyAdXOpenSdk;
import com.dorlenex.hyadxopensdk.hyadxopenad.HyAdXOpenMotivateVideoAd;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenListener;

import cn.evvitra.ad.utils.LogUtil;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * HyAdX 激励视频适配
 */
public class MotivateVideoAdapter extends VideoBaseManager {
    /**
     * Created anew by each initEvvitraMulVideoView call; every other member that uses it needs that
     * call to have run first.
     */
    private HyAdXOpenMotivateVideoAd motivateVideoAd;
    private String logTag = MotivateVideoAdapter.class.getName();
    /**
     * Reset at the start of every load. adFilled alone drives isReady; the play flags make start
     * and end reporting happen once per load.
     */
    private boolean adFilled = false;
    private boolean playStarted = false;
    private boolean playEnded = false;

    /**
     * adTag and slotId are set only when both arguments are non-null. Otherwise the SDK is
     * initialised with whatever adTag already holds.
     */
    public MotivateVideoAdapter(Activity activity, MulAdData.DataBean mulData) {
        this.activity = activity;
        this.mulData = mulData;
        if (mulData != null && activity != null) {
            adTag = mulData.getAppid();
            slotId = mulData.getSlotid();
        }
        // Prepended to slotId in every listener callback of this adapter.
        idPrefix = "H_";
        if (activity != null) {
            HyAdXOpenSdk.getInstance().init(activity.getApplication(), adTag);
        }
    }

    @Override
    public void onShow() {
        // Precondition: initEvvitraMulVideoView has run, since motivateVideoAd is only created
        // there.
        motivateVideoAd.show();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void initEvvitraMulVideoView() {
        // A reload starts not ready and re-arms the once-only start and end reporting.
        adFilled = false;
        playStarted = false;
        playEnded = false;
        LogUtil.logDebug(logTag, "initEvvitraMulVideoView" + idPrefix + adTag);
        motivateVideoAd = new HyAdXOpenMotivateVideoAd(activity, slotId, new HyAdXOpenListener() {
            @Override
            public void onAdClick(int code, String msg) {
                LogUtil.logDebug(logTag, "onAdClick: ");
                if (mulData != null) {
                    // No click tracker is passed, so no touch position reaches the click macros
                    // for video.
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getClk_tracking());
                }
                if (videoListener != null) {
                    videoListener.onVideoClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onAdClose(int code, String msg) {
                LogUtil.logDebug(logTag, "onAdClose: ");
                if (videoListener != null) {
                    videoListener.onVideoClosed(idPrefix + slotId);
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {
                LogUtil.logDebug(logTag, "onAdFailed: " + code + " " + msg);
                handleRequestFailed(idPrefix + slotId, code, msg);
            }

            @Override
            public void onAdFill(int code, String msg, View adView) {
                LogUtil.logDebug(logTag, "onAdFill: ");
                adFilled = true;
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getResp_tracking());
                }
                if (videoListener != null) {
                    videoListener.onLoadVideo(idPrefix + slotId);
                }
            }

            @Override
            public void onAdShow(int code, String msg) {
                LogUtil.logDebug(logTag, "onAdShow: ");
            }

            @Override
            public void onVideoDownloadFailed(int code, String msg) {
                LogUtil.logDebug(logTag, "onVideoDownloadFailed: ");
                // A download failure is routed as a play failure, not a request failure. adFilled
                // is left as it was.
                handlePlayFailed(idPrefix + slotId);
            }

            @Override
            public void onVideoDownloadSuccess(int code, String msg) {
                LogUtil.logDebug(logTag, "onVideoDownloadSuccess: ");
            }

            @Override
            public void onVideoPlayEnd(int code, String msg) {
                // Guards against repeated end callbacks. Finish is reported before reward, and
                // both fire only once per load.
                if (!playEnded) {
                    LogUtil.logDebug(logTag, "onVideoPlayEnd: ");
                    if (videoListener != null) {
                        videoListener.onVideoFinish(idPrefix + slotId);
                    }
                    if (videoListener != null) {
                        videoListener.onRewardVerify(idPrefix + slotId);
                    }
                    playEnded = true;
                }
            }

            @Override
            public void onVideoPlayStart(int code, String msg) {
                // Impression tracking fires on first play start, not in onAdShow.
                if (!playStarted) {
                    LogUtil.logDebug(logTag, "onVideoPlayStart: ");
                    if (mulData != null) {
                        AdRequestChecker.replaceMacrosAndReport(null, mulData.getImp_tracking());
                    }
                    if (videoListener != null) {
                        videoListener.onVideoPlayStart(idPrefix + slotId);
                    }
                    playStarted = true;
                }
            }
        });
        // Request tracking is reported after load() here. The banner and splash adapters report it
        // before.
        motivateVideoAd.load();
        if (mulData != null) {
            AdRequestChecker.replaceMacrosAndReport(null, mulData.getReq_tracking());
        }
    }

    @Override
    public boolean isReady() {
        // Ready means filled. A video download still in progress does not affect it.
        return adFilled;
    }

    @Override
    public void onDestroy() {
        if (motivateVideoAd != null) {
            motivateVideoAd = null;
        }
    }
}
