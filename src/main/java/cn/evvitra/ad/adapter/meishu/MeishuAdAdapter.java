package cn.evvitra.ad.adapter.meishu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvitra.ad.R;
import cn.evvitra.ad.base.AdFinishCallback;
import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.MulAdBase;
import cn.evvitra.ad.moudle.natives.ClickPositionTracker;
import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;
import cn.evvitra.ad.moudle.splash.SplashManager;
import cn.evvitra.ad.utils.LogUtil;

import com.bumptech.glide.Glide;
import com.meishu.sdk.core.ad.banner.BannerAdListener;
import com.meishu.sdk.core.ad.banner.BannerAdLoader;
import com.meishu.sdk.core.ad.banner.IBannerAd;
import com.meishu.sdk.core.ad.interstitial.InterstitialAd;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdListener;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdLoader;
import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.meishu.sdk.core.ad.recycler.RecyclerAdListener;
import com.meishu.sdk.core.ad.recycler.RecyclerAdLoader;
import com.meishu.sdk.core.ad.splash.ISplashAd;
import com.meishu.sdk.core.ad.splash.SplashAdListener;
import com.meishu.sdk.core.ad.splash.SplashAdLoader;
import com.meishu.sdk.core.loader.InteractionListener;

import java.util.ArrayList;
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
 * desc：美数广告适配器
 */
public class MeishuAdAdapter extends MulAdBase {
    /**
     * Log tag built from the class name and shared by the LogUtil.logDebug and android.util.Log
     * calls below.
     */
    private final String tag = MeishuAdAdapter.class.getName();
    //开屏
    private SplashAdListener splashAdListener;
    /**
     * Each loader field stays null until its get* method runs, which is why onDestroy null-checks
     * every one before destroying it.
     */
    private SplashAdLoader splashLoader;
    //banner
    private BannerAdLoader bannerLoader;
    private BannerAdListener bannerListener;
    //插屏
    private InterstitialAdLoader interstitialLoader;
    private InterstitialAdListener interstitialListener;
    //原生信息流模板
    private NativeListener nativeListener;
    private RecyclerAdLoader recyclerLoader;
    private RecyclerAdListener recyclerListener;
    /**
     * Shared by the banner, interstitial and splash click reports. Only the touch listeners
     * installed by getBannerView and getSplash record into it, so getSpot's clicks are reported
     * with whatever those recorded last.
     */
    private ClickPositionTracker touchTracker = new ClickPositionTracker();

    /**
     * adTag and slotId are copied only when mulData is non-null, but idPrefix is always set, so
     * host ids take the form "TC_" + slotId; for example, slot "123" becomes "TC_123".
     */
    public MeishuAdAdapter(Activity activity, MulAdData.DataBean mulData) {
        this.activity = activity;
        this.mulData = mulData;
        if (mulData != null) {
            this.adTag = mulData.getAppid();
            this.slotId = mulData.getSlotid();
        }
        this.idPrefix = "TC_";
    }

    @Override
    public void loadApp(AppAwakenViewListener appListener) {

    }

    @Override
    public void loadSplash(TextView tvSkip, Class<?> cls, boolean fullScreenFlag, SplashViewListener listener) {

    }

    @Override
    public void loadSpot(SpotViewListener listener) {

    }

    @Override
    public void loadBannerView(BannerViewListener listener) {

    }

    @Override
    public void showSplash(ViewGroup parent) {

    }

    @Override
    public void showSpot(SpotViewListener listener) {

    }

    @Override
    public void showBannerView(ViewGroup parent, BannerViewListener listener) {

    }

    @Override
    public void getBannerView(ViewGroup parent, BannerViewListener viewListener) {
        // Records each touch on the container so a later click report can carry its position.
        // Returning false leaves the event unconsumed, so the ad view inside still receives it.
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (touchTracker != null) {
                    touchTracker.recordTouch(motionEvent);
                }
                return false;
            }
        });
        // The SDK hands the loaded ad over as Object, so onAdLoaded casts it to IBannerAd before
        // handling it.
        bannerListener = new BannerAdListener() {
            @Override
            public void onAdLoaded(Object obj) {
                handleBannerLoaded((IBannerAd) obj);
            }

            public void handleBannerLoaded(IBannerAd bannerAd) {
                // The ad view is attached to the parent before the success callback runs, so the
                // host can rely on it being in the hierarchy by then. The width and height passed
                // are -1.
                parent.addView(bannerAd.getAdView());
                if (mulData != null) {
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getResp_tracking());
                }
                if (viewListener != null) {
                    viewListener.onRequestSuccess(idPrefix + slotId, -1, -1);
                }
                // Click reporting is wired only after a successful load; clicks send the
                // click-tracking list together with the shared touchTracker.
                bannerAd.setInteractionListener(new InteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (mulData != null) {
                            AdRequestChecker.reportUrlsWithProcessor(touchTracker, mulData.getClk_tracking());
                        }
                        if (viewListener != null) {
                            viewListener.onBannerClicked(idPrefix + slotId);
                        }
                    }
                });
            }

            @Override
            public void onAdError() {
                // A failure reaches the host only when bannerManager reports the last request,
                // while getBannerAdData is called in both cases.
                if (bannerManager.isLastRequest()) {
                    if (viewListener != null) {
                        viewListener.onRequestFailed(idPrefix + slotId, 0, "加载失败");
                    }
                }
                bannerManager.getBannerAdData();
            }

            @Override
            public void onAdExposure() {
                if (mulData != null) {
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getImp_tracking());
                }
                if (viewListener != null) {
                    viewListener.onShowSuccess(idPrefix + slotId);
                }
            }

            @Override
            public void onAdClosed() {
                if (viewListener != null) {
                    viewListener.onBannerClose(idPrefix + slotId);
                }
            }
        };
        // Request tracking is sent before the loader exists, so it is reported even if the load
        // later fails.
        if (mulData != null) {
            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getReq_tracking());
        }
        bannerLoader = new BannerAdLoader(activity, slotId, bannerListener);
        bannerLoader.loadAd();
    }

    @Override
    public void getNative(NativeListener listener, NativeAdStatusChangeListener nativeAdStatusChangeListener) {
        // Kept in a field because reportExposure and renderNativeAd run outside this method and
        // need the host listener.
        nativeListener = listener;
        recyclerListener = new RecyclerAdListener() {
            @Override
            public void onAdLoaded(Object obj) {
                // The SDK delivers the batch as an unchecked Object, which is cast to a list of
                // RecyclerAdData.
                handleRecyclerLoaded((List<RecyclerAdData>) obj);
            }

            public void handleRecyclerLoaded(List<RecyclerAdData> recyclerAdDatas) {
                // A null or empty result is handled the same way as a load error.
                if (recyclerAdDatas == null || recyclerAdDatas.size() == 0) {
                    onAdError();
                    return;
                }
                // Only the first item is rendered, even when the loader returns more than one.
                renderNativeAd(recyclerAdDatas.get(0));
            }

            @Override
            public void onAdExposure() {
                // Routed through reportExposure, so this callback and the NativeFeedsData exposure
                // callback together produce at most one successful impression report.
                reportExposure();
            }

            @Override
            public void onAdError() {
                // Without a nativeManager the error is dropped: no failure is reported and no
                // further request is made.
                if (nativeManager == null) {
                    return;
                }
                // Failure is reported to the host only on the last request, but getNativeAdData is
                // called either way.
                if (nativeManager.isLastRequest()) {
                    if (listener != null) {
                        listener.onRequestFailed(idPrefix + slotId, 0, "广告加载失败");
                    }
                }
                nativeManager.getNativeAdData();
            }

            @Override
            public void onAdClosed() {

            }
        };
        // The loader is asked for a count of 2, while handleRecyclerLoaded uses only index 0.
        int count = 2;
        boolean nativeUnifiedAd = true;
        if (mulData != null) {
            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getReq_tracking());
        }
        recyclerLoader = new RecyclerAdLoader(activity, slotId, count, recyclerListener, nativeUnifiedAd);
        recyclerLoader.loadAd();
    }

    @Override
    public void getDraw(DrawViewListener drawViewListener) {

    }

    @Override
    public void getSpot(SpotViewListener viewListener) {
        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Object obj) {
                handleInterstitialLoaded((InterstitialAd) obj);
            }

            // Success and response tracking are reported before the null check, so a null ad still
            // counts as a successful request but is never shown.
            public void handleInterstitialLoaded(InterstitialAd awardVideoAd) {
                LogUtil.logDebug(tag, "onAdLoad");
                if (viewListener != null) {
                    viewListener.onRequestSuccess(idPrefix + slotId, -1, -1, -1);
                }
                if (mulData != null) {
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getResp_tracking());
                }
                if (awardVideoAd == null) {
                    return;
                }
                // The interstitial is shown as soon as it loads; there is no separate show step,
                // which matches the empty showSpot.
                awardVideoAd.showAd();
                awardVideoAd.setInteractionListener(new InteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (mulData != null) {
                            AdRequestChecker.reportUrlsWithProcessor(touchTracker, mulData.getClk_tracking());
                        }
                        if (viewListener != null) {
                            viewListener.onSpotClicked(idPrefix + slotId);
                        }
                    }
                });
            }

            @Override
            public void onAdError() {
                // Unlike the native path, spotManager is used without a null check. Failure
                // reaches the host only on the last request, and getSpotAdData runs in both cases.
                if (spotManager.isLastRequest()) {
                    if (viewListener != null) {
                        viewListener.onRequestFailed(idPrefix + slotId, 0, "广告加载失败");
                    }
                }
                spotManager.getSpotAdData();
            }

            @Override
            public void onAdExposure() {
                // Impressions are only tracked here; the host gets no show callback for
                // interstitials, unlike the banner and splash paths.
                if (mulData != null) {
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getImp_tracking());
                }
            }

            @Override
            public void onAdClosed() {
                if (viewListener != null) {
                    viewListener.onSpotClosed(idPrefix + slotId);
                }
            }
        };

        if (mulData != null) {
            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getReq_tracking());
        }
        interstitialLoader = new InterstitialAdLoader(activity, slotId, interstitialListener);
        interstitialLoader.loadAd();
    }

    @Override
    public void getSplash(ViewGroup parent, TextView tvSkip, Class<?> cls, boolean fullScreenFlag, SplashViewListener viewListener) {
        // Same touch capture as the banner: positions go into the shared touchTracker, and
        // returning false lets the splash view handle the event too.
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (touchTracker != null) {
                    touchTracker.recordTouch(motionEvent);
                }

                return false;
            }
        });

        if (mulData != null) {
            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getReq_tracking());
        }
        splashAdListener = new SplashAdListener() {
            @Override
            public void onAdPresent(ISplashAd splashAd) {
                // Marks that a splash was presented; onResume checks this flag, together with
                // splashShown, before treating the splash as finished.
                splashRequested = true;
                if (tvSkip != null) {
                    //显示跳过按钮
                    tvSkip.setVisibility(View.VISIBLE);
                }
                if (mulData != null) {
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getResp_tracking());
                }
                if (viewListener != null) {
                    // The splash reports width and height as 0, while the banner uses -1.
                    viewListener.onRequestSuccess(idPrefix + slotId, 0, 0);
                }
            }

            @Override
            public void onAdLoaded(Object obj) {
                handleSplashLoaded((ISplashAd) obj);
            }

            public void handleSplashLoaded(ISplashAd splashAd) {
                if (tvSkip != null) {
                    //显示跳过按钮
                    tvSkip.setVisibility(View.VISIBLE);
                }
                // The ad is shown in the parent passed to getSplash, and the click listener is
                // attached afterwards.
                splashAd.showAd(parent);
                splashAd.setInteractionListener(new InteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (mulData != null) {
                            AdRequestChecker.reportUrlsWithProcessor(touchTracker, mulData.getClk_tracking());
                        }
                        if (viewListener != null) {
                            viewListener.onSplashClicked(idPrefix + slotId);
                        }
                    }
                });
            }

            @Override
            public void onAdError() {
                LogUtil.logDebug(tag, "onError:onAdError");
                // On the last failed request, the target activity is opened before the host hears
                // of the failure, so startup continues without an ad. getSplashAdData is called in
                // both cases.
                if (SplashManager.getInstance().isLastRequest()) {
                    openTargetActivity();
                    if (viewListener != null) {
                        viewListener.onRequestFailed(idPrefix + slotId, 0, "广告加载错误");
                    }
                }
                SplashManager.getInstance().getSplashAdData();
            }

            @Override
            public void onAdTick(long millisUntilFinished) {
                if (tvSkip != null) {
                    tvSkip.setVisibility(View.VISIBLE);
                }

                if (tvSkip != null) {
                    // The remaining milliseconds are rounded to whole seconds; for example, 2600
                    // ms becomes 2.6f and rounds to 3, while 2400 ms rounds to 2.
                    tvSkip.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
                }
            }

            @Override
            public void onAdTimeOver(ISplashAd splashAd) {
                LogUtil.logDebug(tag, "onAdTimeOver");
                if (viewListener != null) {
                    // Timing out, skipping and closing all notify onSplashClosed and then open the
                    // target activity.
                    viewListener.onSplashClosed(idPrefix + slotId);
                }
                openTargetActivity();
            }

            @Override
            public void onAdSkip(ISplashAd splashAd) {
                LogUtil.logDebug(tag, "onAdSkip");
                if (viewListener != null) {
                    // A skip is reported with "skip_" inserted after the prefix, giving "TC_skip_"
                    // + slotId, so the host can tell a skip from a normal close.
                    viewListener.onSplashClosed(idPrefix + "skip_" + slotId);
                }
                openTargetActivity();
            }

            @Override
            public void onAdExposure() {
                if (mulData != null) {
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getImp_tracking());
                }

                if (viewListener != null) {
                    viewListener.onShowSuccess(idPrefix + slotId);
                }
            }

            @Override
            public void onAdClosed() {
                LogUtil.logDebug(tag, "onAdClose");
                if (viewListener != null) {
                    viewListener.onSplashClosed(idPrefix + slotId);
                }
                openTargetActivity();
            }
        };

        splashLoader = new SplashAdLoader(activity, parent, slotId, splashAdListener, 3000);
        splashLoader.loadAd();
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first, then each loader that was created is destroyed.
        super.onDestroy();
        if (bannerLoader != null) {
            bannerLoader.destroy();
        }

        if (splashLoader != null) {
            splashLoader.destroy();
        }

        if (interstitialLoader != null) {
            interstitialLoader.destroy();
        }

        if (recyclerLoader != null) {
            recyclerLoader.destroy();
        }
    }

    @Override
    public void onPause() {
        // Clearing splashEnabled on pause lets onResume detect that the app came back to the
        // foreground.
        splashEnabled = false;
    }

    @Override
    public void onResume() {
        // Only the first resume after a pause acts. If a splash was both requested and shown, it
        // is treated as closed and the target activity is opened. This uses the base class's
        // splashListener, not the viewListener passed to getSplash.
        if (!splashEnabled) {
            splashEnabled = true;

            if (splashRequested && splashShown) {
                if (splashListener != null) {
                    splashListener.onSplashClosed(idPrefix + slotId);
                }
                openTargetActivity();
            }
        }
    }

    @Override
    public void loadContent(ContentViewListener contentViewListener) {

    }

    private void reportExposure() {
        // bannerPending works as a once-only guard for native impressions and is set only after
        // the report and host callback succeed. If they throw, for example because mulData is
        // null, the flag stays false and a later exposure call tries again.
        if (bannerPending) return;
        try {
            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getImp_tracking());
            if (nativeListener != null) {
                nativeListener.onExposure(idPrefix + slotId);
            }
            bannerPending = true;
        } catch (Exception e) {
            // Any exception from reporting is logged and swallowed, so the exposure callback never
            // throws back into the SDK or the host.
            Log.d(tag, "onExposure: " + e.getMessage());
        }
    }

    /**
     * Builds the native view from evvitra_native_view, fills it from the ad data, and wires touch
     * and click handling. It then passes the layout to the host through NativeFeedsData.
     */
    private void renderNativeAd(RecyclerAdData recyclerAdData) {
        // Logs the whole ad data object at error level on every successful native load.
        Log.e(tag, "onAdLoaded: " + recyclerAdData.toString());
        if (mulData != null) {
            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getResp_tracking());
        }
        // 监听广告点击的设备参数
        ClickPositionTracker clickPositionTracker = new ClickPositionTracker();
        // The layout is inflated without a parent. The host later receives only the nativeLayout
        // child, not this root view.
        View viewNative = View.inflate(activity, R.layout.evvitra_native_view, null);
        ImageView ivIcon = viewNative.findViewById(R.id.icon);
        TextView tvTitle = viewNative.findViewById(R.id.title);
        TextView tvDesc = viewNative.findViewById(R.id.desc);
        TextView tvionRating = viewNative.findViewById(R.id.rating);
        LinearLayout llImageViewGroup = viewNative.findViewById(R.id.rl_image);
        LinearLayout llGroupImage = viewNative.findViewById(R.id.ll_group_image);
        ImageView mIvLeft = viewNative.findViewById(R.id.imageOne);
        ImageView mIvMiddle = viewNative.findViewById(R.id.imageTwo);
        ImageView mIvRight = viewNative.findViewById(R.id.imageThree);
        RelativeLayout llBigImage = viewNative.findViewById(R.id.ll_big_image);
        ImageView mIvBigImage = viewNative.findViewById(R.id.imageBig);
        ImageView ivPlatform = viewNative.findViewById(R.id.iv_plat_logo);
        ImageView ivAdLogo = viewNative.findViewById(R.id.iv_adlogo);

        // 操作按钮
        Button mBtDownload = viewNative.findViewById(R.id.click);
        // Each ad gets its own ClickPositionTracker, shared by the layout and the button and
        // separate from the touchTracker field.
        LinearLayout llNativeLayout = viewNative.findViewById(R.id.nativeLayout);

        String iconUrl = recyclerAdData.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            ivIcon.setVisibility(View.VISIBLE);
            Glide.with(activity).load(iconUrl).into(ivIcon);
        } else {
            ivIcon.setVisibility(View.GONE);
        }

        String[] images = recyclerAdData.getImgUrls();

        // Exactly one image uses the big-image slot; exactly three fill the three-image row. Two
        // images, or more than three, make the image group visible but load nothing into it. A
        // null or empty array hides the group. In the one-image case the group's visibility is
        // left as the layout defines it.
        if (images != null && images.length == 1) {
            llGroupImage.setVisibility(View.GONE);
            String imageUrl = images[0];
            if (!TextUtils.isEmpty(imageUrl)) {// 大图
                llBigImage.setVisibility(View.VISIBLE);
                Glide.with(activity).load(imageUrl).into(mIvBigImage);
            }
        } else if (images != null && images.length > 0) {
            LogUtil.logDebug(tag, " images.size():" + images.length);
            llImageViewGroup.setVisibility(View.VISIBLE);
            if (images.length == 3) {
                llBigImage.setVisibility(View.GONE);
                llGroupImage.setVisibility(View.VISIBLE);
                String strImg1 = images[0];
                String strImg2 = images[1];
                String strImg3 = images[2];
                if (!TextUtils.isEmpty(strImg1)) {
                    Glide.with(activity).load(strImg1).into(mIvLeft);
                }
                if (!TextUtils.isEmpty(strImg2)) {
                    Glide.with(activity).load(strImg2).into(mIvMiddle);
                }
                if (!TextUtils.isEmpty(strImg3)) {
                    Glide.with(activity).load(strImg3).into(mIvRight);
                }
            }
        } else {
            llImageViewGroup.setVisibility(View.GONE);
        }

        String strAdPlatformLogo = recyclerAdData.getPlatform();// 广告平台 LOGO
        LogUtil.logDebug(tag, "AdPlatformLogoUrl:" + strAdPlatformLogo);// 可以为null
        String strAdLogoUrl = recyclerAdData.getFromLogo();// 广告来源 LOGO
        LogUtil.logDebug(tag, "AdLogoUrl:" + strAdLogoUrl);// 可以为null
        // The platform logo and the source logo are each shown only when their URL is non-empty;
        // otherwise the view is hidden so it takes no space.
        if (!TextUtils.isEmpty(recyclerAdData.getPlatform())) {
            ivPlatform.setVisibility(View.VISIBLE);
            Glide.with(activity).load(recyclerAdData.getPlatform()).into(ivPlatform);
        } else {
            ivPlatform.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(recyclerAdData.getFromLogo())) {
            ivAdLogo.setVisibility(View.VISIBLE);
            Glide.with(activity).load(recyclerAdData.getFromLogo()).into(ivAdLogo);
        } else {
            ivAdLogo.setVisibility(View.GONE);
        }

        String title = recyclerAdData.getTitle(); // 广告标题
        String desc = recyclerAdData.getDesc();// 广告描述
        tvTitle.setText(title);
        tvDesc.setText(desc);
        String buttonString = "查看详情";
        // The button label is fixed and does not depend on the ad data.
        mBtDownload.setText(buttonString);// 按钮显示
        //****重要*****:注册原生组件
        List<View> clickViews = new ArrayList<>();
        // Both the layout and the button go into the click-view list that each click listener
        // passes to bindAdToView, so either view counts as the registered click area.
        clickViews.add(llNativeLayout);
        clickViews.add(mBtDownload);

        if (llNativeLayout != null) {
            // Touches are recorded before the click fires, so the tracker already holds the
            // position when the track listener reports the click.
            llNativeLayout.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    clickPositionTracker.recordTouch(event);
                    return false;
                }
            });
            // The ad is bound only when a click happens; each click calls bindAdToView again with
            // a fresh LayoutClickTrackListener.
            llNativeLayout.setOnClickListener(new LayoutClickListener(this, recyclerAdData, llNativeLayout, clickViews, clickPositionTracker));
        }

        // This alias refers to the same tracker object, so button touches and layout touches are
        // recorded in one place.
        ClickPositionTracker finalClickPositionTracker = clickPositionTracker;
        mBtDownload.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finalClickPositionTracker.recordTouch(event);
                return false;
            }
        });
        // The button's listener gets the layout, not the button, as the view to bind, so both
        // click paths bind the ad the same way.
        mBtDownload.setOnClickListener(new ButtonClickListener(this, recyclerAdData, llNativeLayout, clickViews, clickPositionTracker));

        NativeFeedsData nativeFeedsData = new NativeFeedsData();
        // Host-driven exposure goes through reportExposure, the same guarded path as the SDK's
        // onAdExposure.
        nativeFeedsData.setNativeExposuredCallback(new AdFinishCallback() {
            @Override
            public void onFinish() {
                reportExposure();
            }
        });
        nativeFeedsData.setNativeView(llNativeLayout);
        // If no native listener is set, the view is built and wired but never handed to the host.
        if (nativeListener != null)
            nativeListener.onRequestSuccess(idPrefix + slotId, nativeFeedsData);
    }
}
