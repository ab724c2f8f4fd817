/*
 * Adapts one ad SDK to the shared MulAdBase contract, serving banner, draw, native, splash and
 * interstitial-style spot ads. Each get* method fills in default sizes, builds an AdSlot and
 * reports the request tracking URLs. It then either loads through the SDK client or, when no
 * client exists, feeds its own listener a failure, so every path ends in the same callbacks.
 * Successful loads report response tracking, attach interaction listeners and render. Failures
 * reach the caller only when the matching manager says this is its last request, and control
 * always goes back to that manager. The inherited bannerPending flag, the expressAd field and the
 * touch recorder are shared across formats.
 */
package cn.evvitra.ad.pangle;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.MainThread;

import cn.evvitra.ad.base.AdFinishCallback;
import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.MulAdBase;
import cn.evvitra.ad.moudle.natives.ClickPositionTracker;
import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;
import cn.evvitra.ad.moudle.splash.SplashManager;
import cn.evvitra.ad.utils.DeviceInfoUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.List;

import show.vion.cn.vlion_ad_inter.appawaken.AppAwakenViewListener;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.javabean.NativeAdStateData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

public class PangleAdAdapter extends MulAdBase {
    /**
     * Log tag built from the class's fully qualified name; only the splash onAdShow path logs with
     * it.
     */
    final String tag = PangleAdAdapter.class.getName();//the tag of log
    /**
     * SDK client, created in the constructor only when the app id is non-empty; while it is null,
     * every get* method fails at once through its own onError.
     */
    private TTAdNative adNative;
    /**
     * Holds the most recently loaded express ad from the banner, native or spot paths; each such
     * load overwrites it, and onDestroy destroys whichever one it holds.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Set when the splash ad is clicked and reset at the start of getSplash; onResume reads it to
     * finish the splash once the user returns.
     */
    private boolean isSplashClicked = false;

    //点击位置记录器
    private ClickPositionTracker touchRecorder = new ClickPositionTracker();

    /**
     * the constructor of pangle
     *
     * @param activity context
     * @param dataBean ad data
     */
    public PangleAdAdapter(Activity activity, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.mulData = dataBean;
        // Both arguments are required; if either is null, the app id and slot id keep their
        // inherited values and no client is created.
        if (this.mulData != null && this.activity != null) {
            // App id and slot id are read once here, and every later request and listener id uses
            // these values.
            adTag = mulData.getAppid();
            slotId = mulData.getSlotid();
            // Asks the SDK to request its permissions against the application before the client is
            // created.
            TTAdSdk.getAdManager().requestPermissionIfNecessary(activity.getApplication());
            if (!TextUtils.isEmpty(adTag)) {
                adNative = TTAdSdk.getAdManager().createAdNative(activity);
            }
        }
        // Set even when the data is null; every id given to listeners is this prefix plus the slot
        // id, so slot 9001 reports as T_9001.
        idPrefix = "T_";
    }

    /**
     * get the banner view
     *
     * @param bannerContainer container
     * @param bannerViewListener listener
     */
    @Override
    public void getBannerView(final ViewGroup bannerContainer, final BannerViewListener bannerViewListener) {
        // Records each touch event the container's listener receives, so a later click report can
        // use it.
        bannerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchRecorder != null) {
                    touchRecorder.recordTouch(event);
                }
                return false; // 不消费事件
            }
        });

        // Defaults apply only to unset sizes: width falls back when zero or below, height only
        // when negative, so a height of 0 is passed on as 0.
        if (widthDp <= 0) {
            widthDp = 600;//banner width on device
        }
        if (heightDp < 0) {
            heightDp = 150;//banner height on device
        }
        // The express size is converted from dp to pixels, while the image size receives the dp
        // values unchanged.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)//passed in the slot id
                .setSupportDeepLink(true)
                .setAdCount(1)//the count of request ad
                .setExpressViewAcceptedSize(DeviceInfoUtils.dpToPx(activity, widthDp), DeviceInfoUtils.dpToPx(activity, heightDp))//the size of express view 单位dp
                .setImageAcceptedSize(widthDp, heightDp)
                .build();

        if (mulData != null) {
            // Request tracking is reported before the load starts, with no touch data, whether or
            // not the load later succeeds.
            AdRequestChecker.replaceMacrosAndReport(null, mulData.getReq_tracking());
        }

        // Kept in a local so the no-client branch below can drive the same failure path the SDK
        // would.
        TTAdNative.NativeExpressAdListener loadListener = new TTAdNative.NativeExpressAdListener() {
            //loaded fail
            @Override
            public void onError(int errorCode, String errorMessage) {
                // Clears any earlier banner before deciding whether to report the failure.
                bannerContainer.removeAllViews();
                // Only the final request in the manager's sequence surfaces the failure to the
                // caller. getBannerAdData() is called in both cases, so the manager advances even
                // when the caller hears nothing.
                if (bannerManager.isLastRequest()) {
                    if (bannerViewListener != null) {
                        bannerViewListener.onRequestFailed(idPrefix + slotId, errorCode, errorMessage);
                    }
                }
                bannerManager.getBannerAdData();
            }

            //loaded success
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is handled like a load error.
                if (ads == null || ads.size() == 0) {
                    if (bannerManager.isLastRequest()) {
                        if (bannerViewListener != null) {
                            // Code 16 with this fixed message is the same pair the no-client
                            // branch uses, so an empty result and a missing client look identical
                            // to the caller.
                            bannerViewListener.onRequestFailed(idPrefix + slotId, 16, "\u8bf7\u6c42\u672a\u83b7\u53d6\u5230\u6570\u636e");
                        }
                    }
                    bannerManager.getBannerAdData();
                    return;
                }
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getResp_tracking());
                }
                // Only the first ad is used, matching the ad count of 1 in the slot.
                expressAd = ads.get(0);
                if (expressAd != null && bannerViewListener != null) {
                    // Banner request success is reported at load time, before rendering, with -1
                    // for both size values.
                    bannerViewListener.onRequestSuccess(idPrefix + slotId, -1, -1);
                }
                // The listener is attached before render() at the end, so the render callbacks
                // reach it.
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    //ad click event
                    @Override
                    public void onAdClicked(View view, int typeId) {
                        if (mulData != null) {
                            // Clicks are the only reports that pass the touch recorder; request,
                            // response and impression reports pass null.
                            AdRequestChecker.replaceMacrosAndReport(touchRecorder, mulData.getClk_tracking());
                        }
                        if (bannerViewListener != null) {
                            bannerViewListener.onBannerClicked(idPrefix + slotId);
                        }
                    }

                    //ad exposuring
                    @Override
                    public void onAdShow(View view, int typeId) {
                        // bannerPending is inherited and never reset here, so only the first show
                        // reports impression tracking. In this path the flag is set only when ad
                        // data exists, so without data every show calls onExposure.
                        if (!bannerPending) {
                            if (mulData != null) {
                                AdRequestChecker.replaceMacrosAndReport(null, mulData.getImp_tracking());
                                bannerPending = true;
                            }
                            if (bannerViewListener != null) {
                                bannerViewListener.onExposure(idPrefix + slotId);
                            }
                        }
                    }

                    //ad fail
                    @Override
                    public void onRenderFail(View view, String msg, int errorCode) {
                        // Render failure uses the same last-request gating as a load failure but
                        // reports through onShowFailed.
                        if (bannerManager.isLastRequest()) {
                            if (bannerViewListener != null) {
                                bannerViewListener.onShowFailed(idPrefix + slotId, errorCode, msg);
                            }
                        }
                        bannerManager.getBannerAdData();
                    }

                    //ad rendered success
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The rendered view replaces whatever the container held, and only then is
                        // show success reported.
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(view);
                        if (bannerViewListener != null) {
                            bannerViewListener.onShowSuccess(idPrefix + slotId);
                        }
                    }
                });
                // Passing false makes bindDislike install the SDK's default dislike callback,
                // which empties this container when a reason is chosen.
                bindDislike(expressAd, false, bannerContainer);
                expressAd.render();
            }
        };
        // Without an app id there is no SDK client, and the load fails as one without data.
        if (adNative == null) {
            loadListener.onError(16, "\u8bf7\u6c42\u672a\u83b7\u53d6\u5230\u6570\u636e");
        } else {
            adNative.loadBannerExpressAd(adSlot, loadListener);
        }
    }

    /**
     * get the draw view
     *
     * @param drawViewListener listener
     */
    @Override
    public void getDraw(DrawViewListener drawViewListener) {
        // Draw defaults are 1080 by 1920, and here a height of 0 also falls back, unlike the
        // banner, native, splash and spot paths.
        if (widthDp <= 0) {
            widthDp = 1080;
        }
        if (heightDp <= 0) {
            heightDp = 1920;
        }
        // The ad count comes from the inherited drawPosition, and the image size is fixed at 1080
        // by 1920 whatever widthDp and heightDp hold.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)//passed in the slot id
                .setSupportDeepLink(true)
                .setAdCount(drawPosition)//the count of request ad
                .setExpressViewAcceptedSize(DeviceInfoUtils.dpToPx(activity, widthDp), DeviceInfoUtils.dpToPx(activity, heightDp))//the size of express view 单位dp
                .setImageAcceptedSize(1080, 1920)
                .build();

        if (mulData != null) {
            AdRequestChecker.replaceMacrosAndReport(null, mulData.getReq_tracking());
        }
        // One NativeExpressLoader, given this adapter and the caller's listener, receives both the
        // SDK callbacks and the no-client failure.
        NativeExpressLoader loadListener = new NativeExpressLoader(this, drawViewListener);
        // Without an app id there is no SDK client, and the load fails as one without data.
        if (adNative == null) {
            loadListener.onError(16, "\u8bf7\u6c42\u672a\u83b7\u53d6\u5230\u6570\u636e");
        } else {
            adNative.loadExpressDrawFeedAd(adSlot, loadListener);
        }
    }

    /**
     * get the native view
     *
     * @param nativeListener listener
     */
    @Override
    public void getNative(final NativeListener nativeListener, final NativeAdStatusChangeListener nativeAdStatusChangeListener) {
        if (widthDp <= 0) {
            widthDp = 640;//native width on device
        }
        // As with banners, a height of 0 is kept; only a negative height becomes 320.
        if (heightDp < 0) {
            heightDp = 320;//native height on device
        }
        // The express height is passed as 0 while the width is converted from dp; the image size
        // is fixed at 640 by 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)//passed in the slot id
                .setSupportDeepLink(true)
                .setAdCount(1)//the count of request ad
                .setExpressViewAcceptedSize(DeviceInfoUtils.dpToPx(activity, widthDp), 0)//the size of express view 单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        if (mulData != null) {
            AdRequestChecker.replaceMacrosAndReport(null, mulData.getReq_tracking());
        }

        TTAdNative.NativeExpressAdListener loadListener = new TTAdNative.NativeExpressAdListener() {
            //loaded fail
            @Override
            public void onError(int errorCode, String errorMessage) {
                // Without a native manager the failure is dropped entirely: no listener call and
                // no follow-up getNativeAdData().
                if (nativeManager == null) {
                    return;
                }
                if (nativeManager.isLastRequest()) {
                    if (nativeListener != null) {
                        nativeListener.onRequestFailed(idPrefix + slotId, errorCode, errorMessage);
                    }
                }
                nativeManager.getNativeAdData();
            }

            //loaded success
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result takes the same route as a load error, including the
                // null-manager guard.
                if (ads == null || ads.size() == 0) {
                    if (nativeManager == null) {
                        return;
                    }
                    if (nativeManager.isLastRequest()) {
                        if (nativeListener != null) {
                            nativeListener.onRequestFailed(idPrefix + slotId, 16, "\u8bf7\u6c42\u672a\u83b7\u53d6\u5230\u6570\u636e");
                        }
                    }
                    nativeManager.getNativeAdData();
                    return;
                }
                // Unlike the banner path, no request success is sent at load time; it is sent from
                // onRenderSuccess together with the rendered view.
                expressAd = ads.get(0);
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getResp_tracking());
                }
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    //ad click event
                    @Override
                    public void onAdClicked(View view, int typeId) {
                        if (mulData != null) {
                            AdRequestChecker.replaceMacrosAndReport(touchRecorder, mulData.getClk_tracking());
                        }
                        if (nativeListener != null) {
                            nativeListener.onClick(idPrefix + slotId);
                        }
                    }

                    //ad exposuring
                    @Override
                    public void onAdShow(View view, int typeId) {
                        // Shares the inherited bannerPending flag with the other formats. The
                        // first show sends impression tracking, onShowSuccess and onExposure in
                        // that order, then sets the flag whether or not mulData exists.
                        if (!bannerPending) {
                            if (mulData != null) {
                                AdRequestChecker.replaceMacrosAndReport(null, mulData.getImp_tracking());
                            }
                            if (nativeListener != null) {
                                nativeListener.onShowSuccess(idPrefix + slotId);
                            }
                            if (nativeListener != null) {
                                nativeListener.onExposure(idPrefix + slotId);
                            }
                            bannerPending = true;
                        }
                    }

                    //ad fail
                    @Override
                    public void onRenderFail(View view, String msg, int errorCode) {
                        // Same guard as the load failure: no manager means no report and no next
                        // request.
                        if (nativeManager == null) {
                            return;
                        }
                        if (nativeManager.isLastRequest()) {
                            if (nativeListener != null) {
                                nativeListener.onShowFailed(idPrefix + slotId, errorCode, msg);
                            }
                        }

                        nativeManager.getNativeAdData();
                    }

                    //ad rendered success
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Wraps the rendered view in NativeFeedsData with an exposure callback
                        // that does nothing, and hands it over as the request success, so callers
                        // get the view only after rendering succeeds.
                        NativeFeedsData nativeFeedsData = new NativeFeedsData();
                        nativeFeedsData.setNativeExposuredCallback(new AdFinishCallback() {
                            @Override
                            public void onFinish() {
                            }
                        });
                        nativeFeedsData.setNativeView(view);
                        if (nativeListener != null) {
                            nativeListener.onRequestSuccess(idPrefix + slotId, nativeFeedsData);
                        }
                    }
                });
                // Download states are forwarded only for ads whose interaction type is download;
                // other ads get no download listener.
                if (expressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {//判断ad为下载信息会触发
                    expressAd.setDownloadListener(new TTAppDownloadListener() {

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (nativeAdStatusChangeListener != null) {
                                // Progress is a whole percentage with integer division truncating:
                                // 50 of 200 bytes gives 50*100/200 = 25, and a total of 0 gives 0
                                // instead of dividing by zero.
                                int progress = totalBytes == 0 ? 0 : (int) (currBytes * 100 / totalBytes);
                                // Each download callback maps to its own fixed code pair, and only
                                // this active state carries a non-zero progress.
                                nativeAdStatusChangeListener.onAdStatusChange(new NativeAdStateData(idPrefix + slotId, 8195, 8197, progress));
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            if (nativeAdStatusChangeListener != null) {
                                nativeAdStatusChangeListener.onAdStatusChange(new NativeAdStateData(idPrefix + slotId, 8195, 8200, 0));
                            }
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            if (nativeAdStatusChangeListener != null) {
                                nativeAdStatusChangeListener.onAdStatusChange(new NativeAdStateData(idPrefix + slotId, 8195, 8198, 0));
                            }
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (nativeAdStatusChangeListener != null) {
                                nativeAdStatusChangeListener.onAdStatusChange(new NativeAdStateData(idPrefix + slotId, 8195, 8199, 0));
                            }
                        }

                        @Override
                        public void onIdle() {
                            if (nativeAdStatusChangeListener != null) {
                                nativeAdStatusChangeListener.onAdStatusChange(new NativeAdStateData(idPrefix + slotId, 8195, 8196, 0));
                            }
                        }

                        // Installation is not forwarded to the status listener.
                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
                // Rendering starts only after both the interaction and download listeners are
                // attached.
                expressAd.render();
            }
        };
        // Without an app id there is no SDK client, and the load fails as one without data.
        if (adNative == null) {
            loadListener.onError(16, "\u8bf7\u6c42\u672a\u83b7\u53d6\u5230\u6570\u636e");
        } else {
            adNative.loadNativeExpressAd(adSlot, loadListener);
        }
    }

    /**
     * get the splash view
     *
     * @param splashContainer  container
     * @param clickDescription click description
     * @param splashViewListener listener
     */
    @Override
    public void getSplash(final ViewGroup splashContainer, final TextView clickDescription, Class<?> splashCls, boolean needStartDemoList, final SplashViewListener splashViewListener) {
        // Reset for each request, so a click on an earlier splash does not make onResume close
        // this one.
        isSplashClicked = false;
        splashContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchRecorder != null) {
                    touchRecorder.recordTouch(event);
                }
                return false;
            }
        });

        // These defaults change the shared size fields, but the slot below uses only the fixed
        // 1080 by 1920 image size.
        if (widthDp <= 0) {
            widthDp = 1080;
        }
        if (heightDp < 0) {
            heightDp = 1920;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)//passed in the slot id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        if (mulData != null) {
            AdRequestChecker.replaceMacrosAndReport(null, mulData.getReq_tracking());
        }

        TTAdNative.SplashAdListener loadListener = new TTAdNative.SplashAdListener() {
            //loaded fail
            @MainThread
            @Override
            public void onError(int errorCode, String errorMessage) {
                // On the last failed request the target activity opens before the listener hears
                // of the failure; earlier failures only call getSplashAdData().
                if (SplashManager.getInstance().isLastRequest()) {
                    openTargetActivity();
                    if (splashViewListener != null) {
                        splashViewListener.onRequestFailed(idPrefix + slotId, errorCode, errorMessage);
                    }
                }
                SplashManager.getInstance().getSplashAdData();
            }

            //loaded success
            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    if (SplashManager.getInstance().isLastRequest()) {
                        openTargetActivity();
                        if (splashViewListener != null) {
                            splashViewListener.onRequestFailed(idPrefix + slotId, 16, "\u8bf7\u6c42\u672a\u83b7\u53d6\u5230\u6570\u636e");
                        }
                    }
                    SplashManager.getInstance().getSplashAdData();
                    return;
                }

                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getResp_tracking());
                }
                if (splashViewListener != null) {
                    // Success is reported before the splash view is added to the container.
                    splashViewListener.onRequestSuccess(idPrefix + slotId, -1, -1);
                }

                //获取SplashView
                View view = ad.getSplashView();
                // Replaces the container contents with the SDK's splash view; the interaction
                // listener is attached after the view is added.
                splashContainer.removeAllViews();
                //把SplashView 添加到ViewGroup中
                splashContainer.addView(view);
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // Marked so that onResume, when the user comes back from the click target,
                        // closes the splash and opens the target activity.
                        isSplashClicked = true;
                        if (mulData != null) {
                            AdRequestChecker.replaceMacrosAndReport(touchRecorder, mulData.getClk_tracking());
                        }

                        if (splashViewListener != null) {
                            splashViewListener.onSplashClicked(idPrefix + slotId);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Guarded by the shared bannerPending flag; the first show hides
                        // clickDescription, reports impression tracking and show success, then
                        // sets the flag.
                        if (!bannerPending) {
                            Log.e(tag, "onRenderSuccess");

                            if (clickDescription != null) {
                                clickDescription.setVisibility(View.GONE);
                            }
                            if (mulData != null) {
                                AdRequestChecker.replaceMacrosAndReport(null, mulData.getImp_tracking());
                            }
                            if (splashViewListener != null) {
                                splashViewListener.onShowSuccess(idPrefix + slotId);
                            }
                            bannerPending = true;
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        if (splashViewListener != null) {
                            // Skip and time-over both report onSplashClosed and open the target,
                            // but a skip uses an id with skip_ inserted, such as T_skip_9001.
                            splashViewListener.onSplashClosed(idPrefix + "skip_" + slotId);
                        }
                        openTargetActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (splashViewListener != null) {
                            splashViewListener.onSplashClosed(idPrefix + slotId);
                        }
                        openTargetActivity();
                    }
                });

            }

            //加载超时
            @MainThread
            @Override
            public void onTimeout() {
                // A timeout is handled like an error under the same last-request gating, with code
                // -1 and its own message.
                if (SplashManager.getInstance().isLastRequest()) {
                    openTargetActivity();
                    if (splashViewListener != null) {
                        splashViewListener.onRequestFailed(idPrefix + slotId, -1, "\u65f6\u95f4\u8d85\u65f6");
                    }
                }
                SplashManager.getInstance().getSplashAdData();
            }
        };
        // Without an app id there is no SDK client, and the load fails as one without data.
        if (adNative == null) {
            loadListener.onError(16, "\u8bf7\u6c42\u672a\u83b7\u53d6\u5230\u6570\u636e");
        } else {
            // When this timeout passes without a result, onTimeout above runs.
            adNative.loadSplashAd(adSlot, loadListener, 2000);//the param is timeout time
        }

    }

    /**
     * get the spot view
     *
     * @param spotViewListener listener
     */
    @Override
    public void getSpot(final SpotViewListener spotViewListener) {
        if (widthDp <= 0) {
            widthDp = 640;//spot width on device
        }
        // Only a negative height becomes 320; zero is kept as with banners.
        if (heightDp < 0) {
            heightDp = 320;//spot height on device
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)//passed in the slot id
                .setSupportDeepLink(true)
                .setAdCount(1)//the count of request ad
                .setExpressViewAcceptedSize(DeviceInfoUtils.dpToPx(activity, widthDp), DeviceInfoUtils.dpToPx(activity, heightDp))//the size of express view 单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        if (mulData != null) {
            AdRequestChecker.replaceMacrosAndReport(null, mulData.getReq_tracking());
        }

        TTAdNative.NativeExpressAdListener loadListener = new TTAdNative.NativeExpressAdListener() {
            //loaded fail
            @Override
            public void onError(int errorCode, String errorMessage) {
                // Same last-request gating as the other formats, with spotManager choosing what
                // comes next.
                if (spotManager.isLastRequest()) {
                    if (spotViewListener != null) {
                        spotViewListener.onRequestFailed(idPrefix + slotId, errorCode, errorMessage);
                    }
                }
                spotManager.getSpotAdData();
            }

            //loaded success
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    if (spotManager.isLastRequest()) {
                        if (spotViewListener != null) {
                            spotViewListener.onRequestFailed(idPrefix + slotId, 16, "\u8bf7\u6c42\u672a\u83b7\u53d6\u5230\u6570\u636e");
                        }
                    }
                    spotManager.getSpotAdData();
                    return;
                }
                expressAd = ads.get(0);
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getResp_tracking());
                }

                // AdInteractionListener adds onAdDismiss to the express callbacks, so closing the
                // interstitial can be reported as onSpotClosed.
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    //ad click event
                    @Override
                    public void onAdClicked(View view, int typeId) {
                        if (mulData != null) {
                            AdRequestChecker.replaceMacrosAndReport(touchRecorder, mulData.getClk_tracking());
                        }
                        if (spotViewListener != null) {
                            spotViewListener.onSpotClicked(idPrefix + slotId);
                        }
                    }

                    //ad exposuring
                    @Override
                    public void onAdShow(View view, int typeId) {
                        // Shared bannerPending flag: only the first show reports impression
                        // tracking and onShowSuccess.
                        if (!bannerPending) {
                            if (mulData != null) {
                                AdRequestChecker.replaceMacrosAndReport(null, mulData.getImp_tracking());
                            }
                            if (spotViewListener != null) {
                                spotViewListener.onShowSuccess(idPrefix + slotId);
                            }
                            bannerPending = true;
                        }
                    }

                    //ad fail
                    @Override
                    public void onRenderFail(View view, String msg, int errorCode) {
                        if (spotManager.isLastRequest()) {
                            if (spotViewListener != null) {
                                spotViewListener.onShowFailed(idPrefix + slotId, errorCode, msg);
                            }
                        }
                        spotManager.getSpotAdData();
                    }

                    @Override
                    public void onAdDismiss() {
                        if (spotViewListener != null) {
                            spotViewListener.onSpotClosed(idPrefix + slotId);
                        }
                    }

                    //ad rendered success
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Request success is reported only after rendering, with -1 for all three
                        // values, and then the ad is shown over the adapter's activity.
                        if (spotViewListener != null) {
                            spotViewListener.onRequestSuccess(idPrefix + slotId, -1, -1, -1);
                        }
                        expressAd.showInteractionExpressAd(activity);
                    }
                });
                // Rendering runs after the listener is attached; showing happens only from
                // onRenderSuccess.
                expressAd.render();
            }
        };
        // Without an app id there is no SDK client, and the load fails as one without data.
        if (adNative == null) {
            loadListener.onError(16, "\u8bf7\u6c42\u672a\u83b7\u53d6\u5230\u6570\u636e");
        } else {
            adNative.loadInteractionExpressAd(adSlot, loadListener);
        }
    }

    /**
     * These split load and show overrides from MulAdBase have empty bodies here, so calling them
     * does nothing; this adapter serves each format through the get* methods above.
     */
    @Override
    public void loadSplash(TextView timerText, Class<?> cls, boolean isDemo, SplashViewListener splashViewListener) {

    }

    @Override
    public void showSplash(ViewGroup container) {

    }

    @Override
    public void loadSpot(SpotViewListener spotViewListener) {

    }

    @Override
    public void showSpot(SpotViewListener spotViewListener) {

    }

    @Override
    public void loadApp(AppAwakenViewListener appAwakenViewListener) {

    }

    @Override
    public void loadBannerView(BannerViewListener bannerViewListener) {

    }

    @Override
    public void showBannerView(ViewGroup bannerContainer, BannerViewListener bannerViewListener) {

    }

    @Override
    public void loadContent(ContentViewListener contentListener) {

    }


    @Override
    public void onDestroy() {
        // Base cleanup runs first, then only the express ad currently held is destroyed; splash
        // ads are not kept in a field.
        super.onDestroy();
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public void onResume() {
        // The splash finish runs here only after a splash click. It reports onSplashClosed on the
        // inherited splashListener, not the listener passed to getSplash, then opens the target
        // activity.
        if (isSplashClicked) {
            if (splashListener != null) {
                splashListener.onSplashClosed(idPrefix + slotId);
            }
            openTargetActivity();
        }
    }

    @Override
    public void onPause() {

    }

    /**
     * Set an Express Ad Related Dislike Dialog
     */
    private void bindDislike(TTNativeExpressAd mTTNativeExpressAd, boolean customStyle, final ViewGroup container) {
        // customStyle chooses between a DislikeDialog built from the ad's filter words and the
        // SDK's default dislike callback; in both cases choosing a reason empties the container.
        if (customStyle) {
            //Using the custom dislike dialog style requires filter words
            List<FilterWord> words = mTTNativeExpressAd.getFilterWords();
            // With no filter words the custom dialog is never set, and the method returns without
            // installing any dislike handler.
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(activity, words);
            dislikeDialog.setListener(new DislikeDialog.OnWordSelectedListener() {
                @Override
                public void onWordSelected(FilterWord filterWord) {
                    container.removeAllViews();
                }
            });
            mTTNativeExpressAd.setDislikeDialog(dislikeDialog);
            return;
        }
        //Use default dislike style
        mTTNativeExpressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                container.removeAllViews();
            }

            // Cancelling or refusing leaves the ad in the container.
            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {

            }
        });

    }

}
