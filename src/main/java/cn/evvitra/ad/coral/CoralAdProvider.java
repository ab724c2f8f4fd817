/*
 * Connects the Coral ad loader to the MulAdBase slot interface, handling only the banner, splash
 * and card requests. Each request builds an option map, loads one ad through ADLoader, and relays
 * the SDK callbacks to the caller's listener under the id idPrefix + slotId. Along the way it
 * reports the slot's tracking and conversion URLs through AdRequestChecker. Touches on the ad
 * container are recorded into a shared tracker, which click and conversion reports pass along.
 * When a load fails, the banner or splash manager is asked for more ad data, and only its last
 * request reports failure. Splash closing depends on splashEnabled, which onPause and onResume
 * toggle.
 */
package cn.evvitra.ad.coral;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.MulAdBase;
import cn.evvitra.ad.moudle.natives.ClickPositionTracker;
import cn.evvitra.ad.moudle.splash.SplashManager;
import cn.evvitra.ad.utils.LogUtil;

import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.CoralADListener;
import com.tz.sdk.coral.callback.CoralBannerListener;
import com.tz.sdk.coral.callback.CoralSplashImageListener;
import com.tz.sdk.coral.task.RewardTask;
import com.tz.sdk.coral.task.TaskResult;
import com.tz.sdk.core.ad.ADError;
import com.tz.sdk.core.ad.ADSource;
import com.tz.sdk.core.ad.ADType;
import com.tz.sdk.core.loader.ADLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import show.vion.cn.vlion_ad_inter.appawaken.AppAwakenViewListener;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

/**
 * Holds the per-slot state that the anonymous SDK listeners below read and write, together with
 * the fields inherited from MulAdBase.
 */
public class CoralAdProvider extends MulAdBase {
    /**
     * Log tag used for the debug lines written by the app conversion callbacks.
     */
    private final String tag = CoralAdProvider.class.getName();
    private boolean splashClicked;
    /**
     * Shared by the banner and splash containers, so it holds the touches of whichever container
     * received them last. It is handed to click and conversion reports; impression and request
     * reports pass null instead.
     */
    private ClickPositionTracker touchTracker = new ClickPositionTracker();

    /**
     * 创建Coral广告位实例
     *
     * @param mActivity 展示广告位上下文
     * @param data      代码位元数据实例
     */
    public CoralAdProvider(Activity mActivity, MulAdData.DataBean data) {
        // The base-class fields set here feed every callback id and tracking report below.
        activity = mActivity;
        mulData = data;
        // With null data, adTag and slotId keep their base-class values, and every mulData check
        // below skips its tracking report.
        if (data != null) {
            adTag = data.getAppid();
            slotId = data.getSlotid();
        }
        // Every listener id gets this prefix; for example, slot id 123 is reported as TZ_123.
        idPrefix = "TZ_";
    }

    /**
     * banner广告
     *
     * @param adContainer     广告容器
     * @param bannerViewListener 回调监听
     */
    @Override
    public void getBannerView(ViewGroup adContainer, BannerViewListener bannerViewListener) {
        // 记录触摸事件，供点击上报使用
        adContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Records the event before the ad view handles it, so a later onAdClicked report
                // can use it.
                if(touchTracker != null){
                    touchTracker.recordTouch(event);
                }
                // Returning false leaves the event unconsumed, so the ad view inside the container
                // still gets its touches and clicks.
                return false;
            }
        });

        // Double-brace initialisation creates an anonymous HashMap subclass. Its keys are the
        // loader options for the banner container and the refresh time, whose unit is set by the
        // loader.
        HashMap<String, Object> map = new HashMap<String, Object>() {{
            put("banner_container_viewgroup", adContainer);
            put("banner_refresh_time", 30);
        }};
        // count(1) asks for a single ad. Results arrive later through the listener, so this method
        // returns before any callback runs.
        new ADLoader(activity).get(ADType.BANNER).from(ADSource.CORAL).count(1).with(map).load(new CoralBannerListener() {
            public void onAdClosed() {
                if (bannerViewListener != null) {
                    bannerViewListener.onBannerClose(idPrefix + slotId);
                }
            }

            public void onAdFailed(ADError error) {
                // Failure reaches the caller only when the banner manager says this was its last
                // request. Earlier failures stay silent.
                if (bannerManager.isLastRequest()) {
                    if (bannerViewListener != null) {
                        bannerViewListener.onRequestFailed(idPrefix + slotId, error.getCode(), error.getDescription());
                    }
                }
                // Runs on every failure, including the last one, after any failure report.
                bannerManager.getBannerAdData();
            }

            public void onAdLoaded(View view) {
                if (bannerViewListener != null) {
                    // The two numeric arguments are -1 here, whereas the splash path passes 0 and
                    // 0.
                    bannerViewListener.onRequestSuccess(idPrefix + slotId, -1, -1);
                }
            }

            @Override
            public boolean onAdClicked(@Nullable CoralAD coralAD) {
                //app监测链接上报
                if (mulData != null) {
                    // Click tracking is the one banner report that gets the touch tracker.
                    AdRequestChecker.reportUrlsWithProcessor(touchTracker, mulData.getClk_tracking());
                }
                if (bannerViewListener != null) {
                    bannerViewListener.onBannerClicked(idPrefix + slotId);
                }
                // Passes the superclass result back to the SDK rather than choosing a value here.
                return super.onAdClicked(coralAD);
            }

            @Override
            public boolean onAdShow(@Nullable CoralAD coralAD) {
                if (mulData != null) {
                    // Response, impression and request tracking are all reported at show time, so
                    // a banner that loads but never shows reports none of them.
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getResp_tracking());
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getImp_tracking());
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getReq_tracking());
                }

                if (bannerViewListener != null) {
                    bannerViewListener.onShowSuccess(idPrefix + slotId);
                }
                return super.onAdShow(coralAD);
            }

            @Override
            public boolean onAppActivated(CoralAD coralAD, String s, String s1) {
                LogUtil.logDebug(tag, "应用激活");
                if (mulData != null) {
                    // The URL is joined from host, one conv_t path and args. Activation uses
                    // getAs, download getDs and install getIs, and each result is wrapped in a
                    // one-element list for the reporter.
                    String url = LogUtil.buildUrl(mulData.getHost(), mulData.getUri().getConv_t().getAs(), mulData.getArgs());
                    List<String> list = new ArrayList<>();
                    list.add(url);
                    AdRequestChecker.reportUrlsWithProcessor(touchTracker, list);
                }
                return super.onAppActivated(coralAD, s, s1);
            }

            @Override
            public boolean onAppDownloaded(@Nullable CoralAD coralAD, @Nullable String s, @Nullable String s1) {
                LogUtil.logDebug(tag, "应用开始下载");
                if (mulData != null) {
                    String url = LogUtil.buildUrl(mulData.getHost(), mulData.getUri().getConv_t().getDs(), mulData.getArgs());
                    List<String> list = new ArrayList<>();
                    list.add(url);
                    AdRequestChecker.reportUrlsWithProcessor(touchTracker, list);
                }
                return super.onAppDownloaded(coralAD, s, s1);
            }

            @Override
            public boolean onAppDownloading(@Nullable CoralAD coralAD, @Nullable String s) {
                // Download progress is passed straight through, with no report.
                return super.onAppDownloading(coralAD, s);
            }

            @Override
            public boolean onAppInstalled(@Nullable CoralAD coralAD, @Nullable String s, @Nullable String s1) {
                // The other splash and banner conversion callbacks repeat this pattern, differing
                // only in the conv_t path they read.
                LogUtil.logDebug(tag, "应用开始安装");
                if (mulData != null) {
                    String url = LogUtil.buildUrl(mulData.getHost(), mulData.getUri().getConv_t().getIs(), mulData.getArgs());
                    List<String> list = new ArrayList<>();
                    list.add(url);
                    AdRequestChecker.reportUrlsWithProcessor(touchTracker, list);
                }
                return super.onAppInstalled(coralAD, s, s1);
            }
        });
    }

    /**
     * 开屏广告
     *
     * @param adContainer      广告容器
     * @param tvSkip           点击跳过
     * @param activityTarget   目标activity
     * @param splashViewListener 回调监听
     */
    @Override
    public void getSplash(ViewGroup adContainer, TextView tvSkip, Class<?> activityTarget, boolean bool, SplashViewListener splashViewListener) {
        // 记录触摸事件，供点击上报使用
        adContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(touchTracker != null){
                    touchTracker.recordTouch(event);
                }
                return false;
            }
        });
        // The splash loader gets both the container and the skip view, so it drives the skip
        // control through the TextView passed in.
        HashMap<String, Object> map = new HashMap<String, Object>() {{
            put("splash_image_container_viewgroup", adContainer);
            put("splash_image_skip_view", tvSkip);
        }};
        new ADLoader(activity).get(ADType.SPLASH_IMAGE).from(ADSource.CORAL).count(1).with(map).load(new CoralSplashImageListener() {
            @Override
            public void onAdFailed(ADError error) {
                // The superclass handler runs first; the skip view is hidden next, so a failed
                // attempt does not leave a countdown on screen.
                super.onAdFailed(error);
                if (tvSkip != null) {
                    tvSkip.setVisibility(View.GONE);
                }
                // Only the last request in the splash chain opens the target page and reports
                // failure. Earlier failures fall through to requesting more data.
                if (SplashManager.getInstance().isLastRequest()) {
                    openTargetActivity();
                    if (splashViewListener != null) {
                        splashViewListener.onRequestFailed(idPrefix + slotId, error.getCode(), error.getDescription());
                    }

                }
                // Called on every failure, including after the last request has already navigated
                // away.
                SplashManager.getInstance().getSplashAdData();
            }

            @Override
            public void onAdLoaded(@Nullable List<CoralAD> list) {
                super.onAdLoaded(list);
                if (mulData != null) {
                    // Request tracking for splash is reported at load time, not at show time as in
                    // the banner path.
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getReq_tracking());
                }
                if (tvSkip != null) {
                    tvSkip.setVisibility(View.VISIBLE);
                }

            }

            // Reads l as milliseconds and rounds to whole seconds, so 2600 shows as round(2.6) = 3
            // and 2400 as 2.
            public void onAdTimeTick(long l) {
                if (tvSkip != null) {
                    tvSkip.setVisibility(View.VISIBLE);
                }
                if (tvSkip != null) {
                    tvSkip.setText(String.format("点击跳过 %d", Math.round(l / 1000.0f)));
                }
            }

            @Override
            public boolean onAdTimesUp() {
                // Marks the splash as shown whether or not the page is in the foreground.
                splashShown = true;
                // Close and navigation happen only while the page is in the foreground. Otherwise
                // the page moves on only when onResume later runs.
                if (splashEnabled) {
                    if (splashViewListener != null) {
                        splashViewListener.onSplashClosed(idPrefix + slotId);
                    }
                    openTargetActivity();
                }
                return super.onAdTimesUp();
            }

            @Override
            public boolean onAdClicked(@Nullable CoralAD coralAD) {
                // Sets the flag before reporting the click with the touch tracker and telling the
                // listener.
                splashClicked = true;
                if (mulData != null) {
                    AdRequestChecker.reportUrlsWithProcessor(touchTracker, mulData.getClk_tracking());
                }
                if (splashViewListener != null) {
                    splashViewListener.onSplashClicked(idPrefix + slotId);
                }

                // Returns true directly instead of the superclass result, unlike the other
                // callbacks.
                return true;
            }

            @Override
            public boolean onAdShow(@Nullable CoralAD coralAD) {
                // Set at show time, before any tracking or listener call.
                splashRequested = true;
                if (tvSkip != null) {
                    tvSkip.setVisibility(View.VISIBLE);
                }
                if (mulData != null) {
                    // Splash reports response and impression here; request tracking already went
                    // out in onAdLoaded.
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getResp_tracking());
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getImp_tracking());
                }
                if (splashViewListener != null) {
                    // Request success and show success both fire here, in that order, so the
                    // listener receives them together when the ad appears.
                    splashViewListener.onRequestSuccess(idPrefix + slotId, 0, 0);
                }
                if (splashViewListener != null) {
                    splashViewListener.onShowSuccess(idPrefix + slotId);
                }
                return super.onAdShow(coralAD);
            }

            @Override
            public boolean onAppActivated(CoralAD coralAD, String s, String s1) {
                LogUtil.logDebug(tag, "应用激活");
                if (mulData != null) {
                    // Same conversion pattern as the banner path, using the activation path from
                    // conv_t.
                    String url = LogUtil.buildUrl(mulData.getHost(), mulData.getUri().getConv_t().getAs(), mulData.getArgs());
                    List<String> list = new ArrayList<>();
                    list.add(url);
                    AdRequestChecker.reportUrlsWithProcessor(touchTracker, list);
                }
                return super.onAppActivated(coralAD, s, s1);
            }

            @Override
            public boolean onAppDownloaded(@Nullable CoralAD coralAD, @Nullable String s, @Nullable String s1) {
                LogUtil.logDebug(tag, "应用开始下载");
                if (mulData != null) {
                    String url = LogUtil.buildUrl(mulData.getHost(), mulData.getUri().getConv_t().getDs(), mulData.getArgs());
                    List<String> list = new ArrayList<>();
                    list.add(url);
                    AdRequestChecker.reportUrlsWithProcessor(touchTracker, list);
                }
                return super.onAppDownloaded(coralAD, s, s1);
            }

            @Override
            public boolean onAppDownloading(@Nullable CoralAD coralAD, @Nullable String s) {
                return super.onAppDownloading(coralAD, s);
            }

            @Override
            public boolean onAppInstalled(@Nullable CoralAD coralAD, @Nullable String s, @Nullable String s1) {
                LogUtil.logDebug(tag, "应用开始安装");
                if (mulData != null) {
                    String url = LogUtil.buildUrl(mulData.getHost(), mulData.getUri().getConv_t().getIs(), mulData.getArgs());
                    List<String> list = new ArrayList<>();
                    list.add(url);
                    AdRequestChecker.reportUrlsWithProcessor(touchTracker, list);
                }
                return super.onAppInstalled(coralAD, s, s1);
            }
        });
    }




    /**
     * 插屏广告
     *
     * @param spotViewListener 回调监听
     */
    @Override
    public void getSpot(SpotViewListener spotViewListener) {
        // An empty option map: the card load passes no extra settings.
        HashMap<String, Object> map = new HashMap<String, Object>() {{
        }};
        // Loads one CARD ad. These callbacks only log under CoralCard and delegate to the
        // superclass, and they make no tracking reports.
        new ADLoader(activity).get(ADType.CARD).from(ADSource.CORAL).count(1).with(map).load(new CoralADListener() {
            public void onAdLoaded(List<CoralAD> list) {

            }

            @Override
            public void onAdFailed(ADError error) {
                super.onAdFailed(error);
                // Logs the failure after the superclass handler has run.
                LogUtil.logDebug("CoralCard",error.toString());
            }

            @Override
            public boolean onTaskAvailable(RewardTask task) {
                // Logs the task before returning the superclass decision.
                LogUtil.logDebug("CoralCard",task.toString());
                return super.onTaskAvailable(task);
            }

            @Override
            public boolean onTaskNotAvailable(int i, ADError error) {
                // Logs the error along with passing the integer code to the superclass.
                LogUtil.logDebug("CoralCard",error.toString());
                return super.onTaskNotAvailable(i, error);
            }

            @Override
            public void onTaskSubmitFailed(RewardTask task, ADError error) {
                super.onTaskSubmitFailed(task, error);
                LogUtil.logDebug("CoralCard",error.toString());
            }

            @Override
            public void onTaskSubmitSuccess(List<TaskResult> list) {
                super.onTaskSubmitSuccess(list);
                // Logs the submitted task results after the superclass handler.
                LogUtil.logDebug("CoralCard",list.toString());
            }

            @Override
            public boolean onAdClicked(@Nullable CoralAD coralAD) {
                return super.onAdClicked(coralAD);
            }

            @Override
            public boolean onAdShow(@Nullable CoralAD coralAD) {
                return super.onAdShow(coralAD);
            }

            @Override
            public boolean onAppActivated(CoralAD coralAD, String s, String s1) {
                return super.onAppActivated(coralAD, s, s1);
            }

            @Override
            public boolean onAppDownloaded(@Nullable CoralAD coralAD, @Nullable String s, @Nullable String s1) {
                return super.onAppDownloaded(coralAD, s, s1);
            }

            @Override
            public boolean onAppDownloading(@Nullable CoralAD coralAD, @Nullable String s) {
                return super.onAppDownloading(coralAD, s);
            }

            @Override
            public boolean onAppInstalled(@Nullable CoralAD coralAD, @Nullable String s, @Nullable String s1) {
                return super.onAppInstalled(coralAD, s, s1);
            }
        });
    }

    /**
     * 信息流广告
     *
     * @param nativeExpressListener  回调监听
     * @param nativeInflateListener       广告状态回调监听
     */
    @Override
    public void getNative(NativeListener nativeExpressListener, NativeAdStatusChangeListener nativeInflateListener) {

    }
    /**
     * Draw广告
     *
     * @param contentViewListener 回调监听
     */
    @Override
    public void getDraw(DrawViewListener contentViewListener) {

    }


    /**
     * 开屏广告
     *
     * @param tvSkip             点击跳过
     * @param activityTarget     目标页面
     * @param splashViewListener 回调监听
     */
    @Override
    public void loadSplash(TextView tvSkip, Class<?> activityTarget, boolean bool, SplashViewListener splashViewListener) {

    }

    /**
     * 开屏广告
     *
     * @param showAdContainerLayout 广告容器
     */
    @Override
    public void showSplash(ViewGroup showAdContainerLayout) {

    }

    /**
     * 请求插屏广告
     *
     * @param cardAdListener 回调监听
     */
    @Override
    public void loadSpot(SpotViewListener cardAdListener) {

    }

    /**
     * 横幅广告
     *
     * @param bannerAdListener 回调监听
     */
    @Override
    public void loadBannerView(BannerViewListener bannerAdListener) {

    }

    /**
     * 展示横幅广告
     *
     * @param showAdContainerLayout 广告容器
     * @param bannerAdListener 回调监听
     */
    @Override
    public void showBannerView(ViewGroup showAdContainerLayout, BannerViewListener bannerAdListener) {

    }

    /**
     * 展示插屏广告
     *
     * @param bannerAdListener 回调监听
     */
    @Override
    public void showSpot(SpotViewListener bannerAdListener) {

    }

    /**
     * 请求信息托管流广告
     *
     * @param contentViewListener 回调监听
     */
    @Override
    public void loadContent(ContentViewListener contentViewListener) {

    }




    /**
     * 请求应用唤起
     *
     * @param appAdListener 回调监听
     */
    @Override
    public void loadApp(AppAwakenViewListener appAdListener) {

    }

    /**
     * 页面暂停
     */
    @Override
    public void onPause() {
        // With the flag cleared, onAdTimesUp only marks the splash as shown and leaves closing and
        // navigation to onResume.
        splashEnabled = false;
    }

    /**
     * 页面恢复
     */
    @Override
    public void onResume() {
        // Acts only once after a pause. For example, onPause clears the flag, the timer ends in
        // the background, and onResume then sets the flag, reports the close and opens the target
        // page.
        if (!splashEnabled) {
            splashEnabled = true;
            if (splashListener != null) {
                // Uses the base-class splashListener field, which is separate from the
                // splashViewListener argument given to getSplash.
                splashListener.onSplashClosed(idPrefix + slotId);
            }
            // Navigation here runs whether or not the splash listener is set.
            openTargetActivity();

        }
    }
}
