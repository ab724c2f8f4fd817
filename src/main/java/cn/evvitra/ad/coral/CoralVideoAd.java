/*
 * Wraps the Coral reward-video SDK in the inherited VideoBaseManager contract. The constructor
 * copies the app and slot ids from the data bean and sets the "TZ_" prefix.
 * initEvvitraMulVideoView reports request tracking and starts one load. Its anonymous listener
 * fires the bean's tracking URLs and relays each SDK event to the inherited listener under the id
 * prefix + posId; for example, slot id 123 gives "TZ_123". onShow plays the ad kept from
 * onAdLoaded, so it only works after a load has completed.
 */
package cn.evvitra.ad.coral;

import android.app.Activity;

import androidx.annotation.Nullable;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.VideoBaseManager;
import cn.evvitra.ad.utils.LogUtil;

import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.CoralVideoListener;
import com.tz.sdk.core.ad.ADError;
import com.tz.sdk.core.ad.ADSource;
import com.tz.sdk.core.ad.ADType;
import com.tz.sdk.core.loader.ADLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

public class CoralVideoAd extends VideoBaseManager {

    /**
     * With a null dataBean, appId and posId are left as they were, and every tracking report below
     * is skipped by its own adData check.
     */
    public CoralVideoAd(Activity activity, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.adData = dataBean;
        if (adData != null) {
            this.appId = adData.getAppid();
            this.posId = adData.getSlotid();
        }
        prefix = "TZ_";
    }

    @Override
    public void initEvvitraMulVideoView() {
        if (adData != null) {
            // Request tracking is reported before the load starts, so the request is counted even
            // when the load later fails.
            AdRequestChecker.replaceMacrosAndReport(null, adData.getReq_tracking());
        }

        // The loader is asked for a reward video from the Coral source, with task_type 131 in an
        // extra parameter map and video_auto_play set to false, so playback waits for onShow.
        new ADLoader(activity).get(ADType.REWARD_VIDEO).from(ADSource.CORAL).with(new HashMap<String, Object>() {{
            put("task_type", 131);
        }}).with("video_auto_play", false).load(new CoralVideoListener() {

            public void onAdFailed(ADError error) {
                // Failures reach the shared failure path with the SDK's own code and description,
                // tagged with the prefixed slot id.
                handleRequestFailed(prefix + posId, error.getCode(), error.getDescription());
            }

            public void onAdLoaded(List<CoralAD> ads) {
                // Only the first ad is kept and any others are dropped. A null or empty list
                // leaves coralAd unchanged, yet response tracking and onLoadVideo still fire, so
                // callers should check isReady.
                if (null != ads && ads.size() > 0) {
                    coralAd = ads.get(0);
                }

                if (adData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, adData.getResp_tracking());
                }
                if (listener != null) {
                    listener.onLoadVideo(prefix + posId);
                }
            }

            @Override
            public boolean onVideoClosed(@Nullable CoralAD ad, @Nullable String params) {
                if (listener != null) {
                    //关闭视频
                    listener.onVideoClosed(prefix + posId);
                }
                // Each override returns the superclass result, so the SDK's default handling of
                // the event is kept.
                return super.onVideoClosed(ad, params);
            }

            @Override
            public boolean onVideoFinished(@Nullable CoralAD ad, @Nullable String params) {
                //完整播放一次视频
                if (listener != null) {
                    listener.onVideoFinish(prefix + posId);
                }
                return super.onVideoFinished(ad, params);
            }

            @Override
            public boolean onAdClicked(@Nullable CoralAD ad) {
                if (adData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, adData.getClk_tracking());
                }
                if (listener != null) {
                    listener.onVideoClicked(prefix + posId);
                }
                return super.onAdClicked(ad);
            }

            @Override
            public boolean onAdShow(@Nullable CoralAD ad) {
                // onVideoPlayStart is sent only from here, once per show.
                if (listener != null) {
                    //开始播放
                    listener.onVideoPlayStart(prefix + posId);
                }

                if (adData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, adData.getImp_tracking());
                }
                return super.onAdShow(ad);
            }


            @Override
            public boolean onAppActivated(CoralAD coralAD, String appName, String appPackage) {
                if (adData != null) {
                    // The conversion URL is built from the bean's host, the "as" path under conv_t
                    // and its args. It is wrapped in a one-element list because
                    // replaceMacrosAndReport takes a list. The download and install handlers do
                    // the same with the "ds" and "is" paths.
                    String url = LogUtil.buildUrl(adData.getHost(), adData.getUri().getConv_t().getAs(), adData.getArgs());
                    List<String> urls = new ArrayList<>();
                    urls.add(url);
                    AdRequestChecker.replaceMacrosAndReport(null, urls);
                }
                return super.onAppActivated(coralAD, appName, appPackage);
            }

            @Override
            public boolean onAppDownloaded(@Nullable CoralAD ad, @Nullable String appName, @Nullable String appPackage) {
                if (adData != null) {
                    String url = LogUtil.buildUrl(adData.getHost(), adData.getUri().getConv_t().getDs(), adData.getArgs());
                    List<String> urls = new ArrayList<>();
                    urls.add(url);
                    AdRequestChecker.replaceMacrosAndReport(null, urls);
                }
                return super.onAppDownloaded(ad, appName, appPackage);
            }

            @Override
            public boolean onAppDownloading(@Nullable CoralAD ad, @Nullable String appPackage) {
                // Download progress is passed through with no tracking.
                return super.onAppDownloading(ad, appPackage);
            }

            @Override
            public boolean onAppInstalled(@Nullable CoralAD ad, @Nullable String appName, @Nullable String appPackage) {
                if (adData != null) {
                    String url = LogUtil.buildUrl(adData.getHost(), adData.getUri().getConv_t().getIs(), adData.getArgs());
                    List<String> urls = new ArrayList<>();
                    urls.add(url);
                    AdRequestChecker.replaceMacrosAndReport(null, urls);
                }
                return super.onAppInstalled(ad, appName, appPackage);
            }
        });

    }

    /**
     * The one ad waiting to be played; it is null before a load succeeds and again after each
     * play.
     */
    private CoralAD coralAd;

    @Override
    public boolean isReady() {
        // coralAd is assigned in onAdLoaded and cleared by onShow once played, so each loaded ad
        // is played at most once.
        return coralAd != null;
    }

    @Override
    public void onShow() {
        if (this.isReady()) {
            // coralAd is cleared right after playVideo, so a second onShow without a new load
            // takes the handlePlayFailed branch.
            coralAd.playVideo();
            coralAd = null;
        } else {
            handlePlayFailed(prefix + posId);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
