/*
 * Wraps the SDK's rewarded video ad for one slot and turns its callbacks into the listener events
 * and tracking reports that VideoBaseManager works with. initEvvitraMulVideoView resets the
 * per-load flags, builds a fresh ad and starts loading. onShow plays it, and isReady tells whether
 * a fill has arrived. Play start and play end are each forwarded at most once per load, guarded by
 * flags that only initEvvitraMulVideoView resets.
 */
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
     * True from onAdFill until the next initEvvitraMulVideoView; isReady returns it.
     */
    private boolean adFilled = false;
    /**
     * Guards the impression report and the play-start callback, so repeated SDK start events fire
     * them only once per load.
     */
    private boolean playStarted = false;
    /**
     * Guards the finish and reward callbacks in the same way for play end.
     */
    private boolean playEnded = false;

    /**
     * appId and posId are set only when both arguments are non-null. Otherwise the SDK is
     * initialised with whatever appId already holds.
     */
    public MotivateVideoAdapter(Activity activity, MulAdData.DataBean adData) {
        this.activity = activity;
        this.adData = adData;
        if (adData != null && activity != null) {
            appId = adData.getAppid();
            posId = adData.getSlotid();
        }
        // Prepended to posId in every listener callback of this adapter.
        prefix = "H_";
        if (activity != null) {
            HyAdXOpenSdk.getInstance().init(activity.getApplication(), appId);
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
        // Reset before building the new ad, so flags from an earlier load cannot mark this one
        // ready or suppress its callbacks.
        adFilled = false;
        playStarted = false;
        playEnded = false;
        LogUtil.logDebug(logTag, "initEvvitraMulVideoView" + prefix + appId);
        motivateVideoAd = new HyAdXOpenMotivateVideoAd(activity, posId, new HyAdXOpenListener() {
            @Override
            public void onAdClick(int code, String msg) {
                LogUtil.logDebug(logTag, "onAdClick: ");
                if (adData != null) {
                    // Click reports pass null here, whereas the banner and splash adapter passes
                    // its touch tracker.
                    AdRequestChecker.replaceMacrosAndReport(null, adData.getClk_tracking());
                }
                if (listener != null) {
                    listener.onVideoClicked(prefix + posId);
                }
            }

            @Override
            public void onAdClose(int code, String msg) {
                LogUtil.logDebug(logTag, "onAdClose: ");
                if (listener != null) {
                    listener.onVideoClosed(prefix + posId);
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {
                LogUtil.logDebug(logTag, "onAdFailed: " + code + " " + msg);
                // Failure handling after this point is left to the base class.
                handleRequestFailed(prefix + posId, code, msg);
            }

            @Override
            public void onAdFill(int code, String msg, View adView) {
                LogUtil.logDebug(logTag, "onAdFill: ");
                adFilled = true;
                if (adData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, adData.getResp_tracking());
                }
                if (listener != null) {
                    listener.onLoadVideo(prefix + posId);
                }
            }

            @Override
            public void onAdShow(int code, String msg) {
                // Only logged; the impression report waits for onVideoPlayStart.
                LogUtil.logDebug(logTag, "onAdShow: ");
            }

            @Override
            public void onVideoDownloadFailed(int code, String msg) {
                LogUtil.logDebug(logTag, "onVideoDownloadFailed: ");
                // A failed video download is reported as a play failure rather than a request
                // failure.
                handlePlayFailed(prefix + posId);
            }

            @Override
            public void onVideoDownloadSuccess(int code, String msg) {
                LogUtil.logDebug(logTag, "onVideoDownloadSuccess: ");
            }

            @Override
            public void onVideoPlayEnd(int code, String msg) {
                if (!playEnded) {
                    LogUtil.logDebug(logTag, "onVideoPlayEnd: ");
                    if (listener != null) {
                        // Finish is reported before reward, and both fire only on the first end
                        // event of a load.
                        listener.onVideoFinish(prefix + posId);
                    }
                    if (listener != null) {
                        listener.onRewardVerify(prefix + posId);
                    }
                    playEnded = true;
                }
            }

            @Override
            public void onVideoPlayStart(int code, String msg) {
                if (!playStarted) {
                    LogUtil.logDebug(logTag, "onVideoPlayStart: ");
                    if (adData != null) {
                        AdRequestChecker.replaceMacrosAndReport(null, adData.getImp_tracking());
                    }
                    if (listener != null) {
                        listener.onVideoPlayStart(prefix + posId);
                    }
                    playStarted = true;
                }
            }
        });
        // Request tracking fires after load() has started, the reverse of the order used in the
        // banner adapter.
        motivateVideoAd.load();
        if (adData != null) {
            AdRequestChecker.replaceMacrosAndReport(null, adData.getReq_tracking());
        }
    }

    @Override
    public boolean isReady() {
        // Stays true after playback; only a new initEvvitraMulVideoView clears it.
        return adFilled;
    }

    @Override
    public void onDestroy() {
        // Only drops the reference, so a later onShow needs a new initEvvitraMulVideoView first.
        if (motivateVideoAd != null) {
            motivateVideoAd = null;
        }
    }
}
