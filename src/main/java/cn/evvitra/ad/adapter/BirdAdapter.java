/*
 * Adapts a third-party ad SDK, reached through the SdkAgent singleton, to the MulAdBase contract
 * for splash, interstitial, native feed and banner ads. Each get method builds an AdConfig, starts
 * a load with a callback, and then reports the request tracking URLs; the callbacks report
 * response, impression and click tracking from mulData and forward events to a listener under the
 * id idPrefix + slotId. When a load fails or returns nothing, the listener hears about it only if
 * the matching manager says this was its last request, and that manager is asked for its ad data
 * again either way. Native feed ads are inflated into a layout picked by image mode, then bound by
 * bindNativeView; download-type ads get button text kept current by listeners tracked per view
 * holder. The splashClicked flag set by a splash click is read later in onResume.
 */
package cn.evvitra.ad.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvitra.ad.R;
import cn.evvitra.ad.base.AdFinishCallback;
import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.MulAdBase;
import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;
import cn.evvitra.ad.moudle.splash.SplashManager;
import cn.evvitra.ad.utils.DeviceInfoUtils;
import cn.evvitra.ad.utils.LogUtil;

import com.welnonia.angel.AdConfig;
import com.welnonia.angel.AdImage;
import com.welnonia.angel.AppDownloadListener;
import com.welnonia.angel.NativeAd;
import com.welnonia.angel.SdkAdListener;
import com.welnonia.angel.SdkAgent;
import com.welnonia.angel.SdkDownloadStatusListener;
import com.welnonia.angel.SdkFeedAd;
import com.welnonia.angel.SdkFeedAdListener;
import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import show.vion.cn.vlion_ad_inter.appawaken.AppAwakenViewListener;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

public class BirdAdapter extends MulAdBase {

    private final String logTag = BirdAdapter.class.getName();
    /**
     * Listener from the latest getNative call, kept in a field so the interaction callbacks built
     * in bindNativeView can reach it after getNative returns. Each new getNative call replaces it
     * for every view already bound.
     */
    private NativeListener nativeListener;
    /**
     * Set by a splash click and read in onResume. Only getSplash resets it to false.
     */
    private boolean splashClicked = false;
    /**
     * Maps each feed view holder to the download listener most recently registered for it. Keys
     * are held weakly, so an entry goes away once its holder is no longer reachable. The holder
     * classes do not override equals, so keys compare by identity.
     */
    private Map<FeedViewHolder, AppDownloadListener> downloadListeners = new WeakHashMap<>();

    /**
     * Copies the activity and ad data into the inherited fields. The SDK is initialised only when
     * both the app id and the app key are non-empty. The permission request runs whenever data and
     * activity are both non-null, even if init was skipped.
     */
    public BirdAdapter(Activity activity, MulAdData.DataBean adData) {
        this.activity = activity;
        this.mulData = adData;
        if (mulData != null && activity != null) {
            adTag = mulData.getAppid();
            String appKey = mulData.getAppkey();
            slotId = mulData.getSlotid();
            if (!TextUtils.isEmpty(adTag) && !TextUtils.isEmpty(appKey)) {
                SdkAgent.getInstance(activity.getApplicationContext()).init(activity.getApplication(), adTag, appKey);
            }
            SdkAgent.getInstance(activity.getApplicationContext()).requestPermission();
        }
        // Set even when no data was given. It prefixes every id sent to listeners, for example
        // slotId "123" becomes "bi_123".
        idPrefix = "bi_";
    }

    //--------------------------- 开屏 start -------------------------------------------
    @Override
    public void loadSplash(TextView textView, Class<?> homeClass, boolean isLogo, SplashViewListener listener) {

    }

    @Override
    public void showSplash(ViewGroup container) {

    }

    /**
     * Loads a splash ad and puts its view into container once it arrives. Failures and empty loads
     * open the target activity only on the last request. Close, skip and time-over each report
     * closing and then open the target activity.
     */
    @Override
    public void getSplash(final ViewGroup container, TextView textView, Class<?> homeClass, boolean isLogo, final SplashViewListener listener) {
        // Cleared on every new splash load, so a click from an earlier splash does not trigger
        // onResume's close path.
        splashClicked = false;
        // The width default applies at zero or below. The height default applies only below zero,
        // so a height of 0 is kept. The config built below uses fixed sizes and does not read
        // either field.
        if (widthDp <= 0) {
            widthDp = 1080;
        }
        if (heightDp < 0) {
            heightDp = 1920;
        }
        AdConfig adConfig = new AdConfig.Builder()
                .setImageAcceptedSize(1080, 1920)
                .build();
        // The singleton is looked up with the application context, but the load itself receives
        // the activity.
        SdkAgent.getInstance(activity.getApplicationContext()).loadSplashAd(activity, adConfig, 4000, new SdkAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.logDebug(logTag, "onError:code" + code + "message:" + message);
                // Only the last request may fail visibly: it opens the target activity and tells
                // the listener. Earlier failures stay silent.
                if (SplashManager.getInstance().isLastRequest()) {
                    openTargetActivity();
                    if (listener != null) {
                        listener.onRequestFailed(idPrefix + slotId, code, message);
                    }
                }
                // Called whether or not this was the last request, so SplashManager decides what
                // happens next.
                SplashManager.getInstance().getSplashAdData();
            }

            @Override
            public void onNativeAdLoad(List<NativeAd> ads) {
                LogUtil.logDebug(logTag, "onNativeAdLoad");
            }

            @Override
            public void onReward(boolean isVerify, int amount, String name) {
                LogUtil.logDebug(logTag, "onReward");
            }

            @Override
            public void onAdLoad(View adView) {
                LogUtil.logDebug(logTag, "onAdLoad");
                // A load that yields no view is handled exactly like onError. It uses code 16 and
                // a fixed no-data message in place of an SDK code.
                if (adView == null) {
                    if (SplashManager.getInstance().isLastRequest()) {
                        openTargetActivity();
                        if (listener != null) {
                            listener.onRequestFailed(idPrefix + slotId, 16, "请求未获取到数据");
                        }
                    }
                    SplashManager.getInstance().getSplashAdData();
                    return;
                }
                // Response tracking is reported only for a real view, before the listener is told
                // of success.
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getResp_tracking());
                }
                if (listener != null) {
                    listener.onRequestSuccess(idPrefix + slotId, -1, -1);
                }
                // The container is emptied first so the ad view ends up as its only child.
                container.removeAllViews();
                container.addView(adView);
            }

            @Override
            public void onAdShow() {
                LogUtil.logDebug(logTag, "onAdShow");
                // bannerPending guards impression tracking so it is sent once. It is an inherited
                // flag that the interstitial, banner and native callbacks also read and set. After
                // any of them reports, later onAdShow calls in this adapter skip the tracking but
                // still notify the listener.
                if (!bannerPending) {
                    if (mulData != null) {
                        AdRequestChecker.replaceMacrosAndReport(null, mulData.getImp_tracking());
                    }
                    bannerPending = true;
                }
                if (listener != null) {
                    listener.onShowSuccess(idPrefix + slotId);
                }
            }

            @Override
            public void onAdClicked() {
                LogUtil.logDebug(logTag, "onAdClicked");
                // Recorded before notifying the listener. When the user comes back from the click
                // target, onResume sees this flag, reports the splash closed and opens the target
                // activity.
                splashClicked = true;
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getClk_tracking());
                }
                if (listener != null) {
                    listener.onSplashClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onAdClose() {
                LogUtil.logDebug(logTag, "onAdClose");
                if (listener != null) {
                    listener.onSplashClosed(idPrefix + slotId);
                }
                openTargetActivity();
            }

            @Override
            public void onAdSkip() {
                LogUtil.logDebug(logTag, "onAdSkip");
                if (listener != null) {
                    // A skip is reported through onSplashClosed with "skip_" inserted into the id,
                    // for example slotId "123" gives "bi_skip_123". This lets the listener tell a
                    // skip apart from a normal close.
                    listener.onSplashClosed(idPrefix + "skip_" + slotId);
                }
                openTargetActivity();
            }

            @Override
            public void onAdTimeOver() {
                LogUtil.logDebug(logTag, "onAdTimeOver");
                if (listener != null) {
                    listener.onSplashClosed(idPrefix + slotId);
                }
                openTargetActivity();
            }
        });
        // Request tracking is sent after the load call returns. Whether any callback has already
        // run by then depends on the SDK.
        if (mulData != null) {
            AdRequestChecker.replaceMacrosAndReport(null, mulData.getReq_tracking());
        }
    }
    //--------------------------- 开屏 end -------------------------------------------

    //--------------------------- 插屏 start -------------------------------------------
    @Override
    public void loadSpot(SpotViewListener listener) {

    }

    @Override
    public void showSpot(SpotViewListener listener) {

    }

    /**
     * Loads an interstitial. Unlike splash and banner, no view is placed here; the SDK is given
     * only the activity, config and callback.
     */
    @Override
    public void getSpot(final SpotViewListener listener) {
        // The same default rules as splash apply: width at zero or below, height only below zero.
        // The config below requests a fixed 300 by 300 image size.
        if (widthDp <= 0) {
            widthDp = 640;
        }
        if (heightDp < 0) {
            heightDp = 320;
        }
        AdConfig adConfig = new AdConfig.Builder()
                .setImageAcceptedSize(300, 300)
                .build();
        SdkAgent.getInstance(activity.getApplicationContext()).loadInterstitial(activity, adConfig, new SdkAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.logDebug(logTag, "code:" + code + "message:" + message);
                // The same last-request rule as splash: only the final attempt reaches the
                // listener's onRequestFailed, and spotManager is asked for its ad data again
                // either way.
                if (spotManager.isLastRequest()) {
                    if (listener != null) {
                        listener.onRequestFailed(idPrefix + slotId, code, message);
                    }
                }
                spotManager.getSpotAdData();
            }

            @Override
            public void onNativeAdLoad(List<NativeAd> ads) {
                LogUtil.logDebug(logTag, "onNativeAdLoad");
            }

            @Override
            public void onReward(boolean isVerify, int amount, String name) {
                LogUtil.logDebug(logTag, "onReward");
            }

            // Success goes to the listener before response tracking is reported, the reverse of
            // the splash and banner order. The view argument is not checked or used.
            @Override
            public void onAdLoad(View adView) {
                LogUtil.logDebug(logTag, "onAdLoad");
                if (listener != null) {
                    listener.onRequestSuccess(idPrefix + slotId, -1, -1, -1);
                }
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getResp_tracking());
                }
            }

            @Override
            public void onAdShow() {
                LogUtil.logDebug(logTag, "onAdShow");
                if (!bannerPending) {
                    if (mulData != null) {
                        AdRequestChecker.replaceMacrosAndReport(null, mulData.getImp_tracking());
                    }
                    bannerPending = true;
                }
                if (listener != null) {
                    listener.onShowSuccess(idPrefix + slotId);
                }
            }

            @Override
            public void onAdClicked() {
                LogUtil.logDebug(logTag, "onAdClicked:");
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getClk_tracking());
                }
                if (listener != null) {
                    listener.onSpotClicked(idPrefix + slotId);
                }
            }

            // Only close is forwarded to the listener. Skip and time-over are logged and otherwise
            // ignored for interstitials.
            @Override
            public void onAdClose() {
                LogUtil.logDebug(logTag, "onAdClose");
                if (listener != null) {
                    listener.onSpotClosed(idPrefix + slotId);
                }
            }

            @Override
            public void onAdSkip() {
                LogUtil.logDebug(logTag, "onAdSkip");
            }

            @Override
            public void onAdTimeOver() {
                LogUtil.logDebug(logTag, "onAdTimeOver");
            }
        });
        if (mulData != null) {
            AdRequestChecker.replaceMacrosAndReport(null, mulData.getReq_tracking());
        }
    }
    //--------------------------- 插屏 end -------------------------------------------

    //--------------------------- 内容流 start -------------------------------------------
    @Override
    public void loadContent(ContentViewListener listener) {

    }

    /**
     * Requests one feed ad, builds a view for it according to its image mode, and hands the result
     * to the listener wrapped in NativeFeedsData.
     */
    @Override
    public void getNative(NativeListener listener,
                             NativeAdStatusChangeListener nativeAdStatusChangeListener) {
        nativeListener = listener;
        // Only one ad is requested, and the callback reads only index 0 of whatever list comes
        // back.
        AdConfig adSlotConfig = new AdConfig.Builder()
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();
        SdkAgent.getInstance(activity.getApplicationContext()).loadFeedAd(activity, adSlotConfig, new SdkFeedAdListener() {

            @Override
            public void onFeedAdLoad(List<SdkFeedAd> ads) {
                LogUtil.logDebug(logTag, "onFeedAdLoad");
                // A null or empty list is handled like onError with code 16. Without nativeManager
                // there is nothing to report to or retry, so the method returns silently.
                if (ads == null || ads.isEmpty()) {
                    if (nativeManager == null) {
                        return;
                    }
                    if (nativeManager.isLastRequest()) {
                        if (nativeListener != null) {
                            nativeListener.onRequestFailed(idPrefix + slotId, 16, "请求未获取到数据");
                        }
                    }
                    nativeManager.getNativeAdData();
                    return;
                }
                SdkFeedAd sdkFeedAd = ads.get(0);
                // The same no-data path as above, for a list whose first element is null.
                if (sdkFeedAd == null) {
                    if (nativeManager == null) {
                        return;
                    }
                    if (nativeManager.isLastRequest()) {
                        if (nativeListener != null) {
                            nativeListener.onRequestFailed(idPrefix + slotId, 16, "请求未获取到数据");
                        }
                    }
                    nativeManager.getNativeAdData();
                    return;
                }

                // Response tracking is sent as soon as a non-null ad exists, before the image mode
                // is checked. Unsupported modes are therefore still counted as responses.
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getResp_tracking());
                }
                View adView = null;
                // Mode 2 uses the small-picture layout, 3 large picture, 4 a three-image group and
                // 5 video. Modes 0, 1 and any other value leave adView null.
                switch (sdkFeedAd.getImageMode()) {
                    case 2:
                        //小图
                        adView = LayoutInflater.from(activity).inflate(R.layout.evvitra_listitem_ad_small_pic, null, false);
                        SmallPicViewHolder smallPicViewHolder = new SmallPicViewHolder();
                        smallPicViewHolder.titleView = adView.findViewById(R.id.tv_listitem_ad_title);
                        smallPicViewHolder.sourceView = adView.findViewById(R.id.tv_listitem_ad_source);
                        smallPicViewHolder.descriptionView = adView.findViewById(R.id.tv_listitem_ad_desc);
                        smallPicViewHolder.imageView = adView.findViewById(R.id.iv_listitem_image);
                        smallPicViewHolder.iconView = adView.findViewById(R.id.iv_listitem_icon);
                        smallPicViewHolder.creativeButton = adView.findViewById(R.id.btn_listitem_creative);
                        smallPicViewHolder.stopButton = adView.findViewById(R.id.btn_listitem_stop);
                        smallPicViewHolder.removeButton = adView.findViewById(R.id.btn_listitem_remove);
                        // The holder is stored as the view's tag. The group and video branches
                        // below do not set a tag.
                        adView.setTag(smallPicViewHolder);
                        // Binding runs before the images load, so text, icon and buttons are set
                        // even if the ad has no usable image.
                        bindNativeView(adView, smallPicViewHolder, sdkFeedAd);
                        // Only the first image is shown. Images that are null or fail isValid are
                        // skipped, leaving the image view empty.
                        if (sdkFeedAd.getImageList() != null && !sdkFeedAd.getImageList().isEmpty()) {
                            AdImage adImage = sdkFeedAd.getImageList().get(0);
                            if (adImage != null && adImage.isValid()) {
                                Glide.with(activity).load(adImage.getImageUrl()).into(smallPicViewHolder.imageView);
                            }
                        }
                        break;
                    case 3:
                        //大图
                        adView = LayoutInflater.from(activity).inflate(R.layout.evvitra_listitem_ad_large_pic, null, false);
                        LargePicViewHolder largePicViewHolder = new LargePicViewHolder();
                        largePicViewHolder.titleView = adView.findViewById(R.id.tv_listitem_ad_title);
                        largePicViewHolder.descriptionView = adView.findViewById(R.id.tv_listitem_ad_desc);
                        largePicViewHolder.sourceView = adView.findViewById(R.id.tv_listitem_ad_source);
                        largePicViewHolder.imageView = adView.findViewById(R.id.iv_listitem_image);
                        largePicViewHolder.iconView = adView.findViewById(R.id.iv_listitem_icon);
                        largePicViewHolder.creativeButton = adView.findViewById(R.id.btn_listitem_creative);
                        largePicViewHolder.stopButton = adView.findViewById(R.id.btn_listitem_stop);
                        largePicViewHolder.removeButton = adView.findViewById(R.id.btn_listitem_remove);
                        adView.setTag(largePicViewHolder);
                        bindNativeView(adView, largePicViewHolder, sdkFeedAd);
                        if (sdkFeedAd.getImageList() != null && !sdkFeedAd.getImageList().isEmpty()) {
                            AdImage adImage = sdkFeedAd.getImageList().get(0);
                            if (adImage != null && adImage.isValid()) {
                                Glide.with(activity).load(adImage.getImageUrl()).into(largePicViewHolder.imageView);
                            }
                        }
                        break;
                    case 4:
                        //组图
                        adView = LayoutInflater.from(activity).inflate(R.layout.evvitra_listitem_ad_group_pic, null, false);
                        GroupPicViewHolder groupPicViewHolder = new GroupPicViewHolder();
                        groupPicViewHolder.titleView = adView.findViewById(R.id.tv_listitem_ad_title);
                        groupPicViewHolder.sourceView = adView.findViewById(R.id.tv_listitem_ad_source);
                        groupPicViewHolder.descriptionView = adView.findViewById(R.id.tv_listitem_ad_desc);
                        groupPicViewHolder.mainImageView = adView.findViewById(R.id.iv_listitem_image1);
                        groupPicViewHolder.secondImageView = adView.findViewById(R.id.iv_listitem_image2);
                        groupPicViewHolder.thirdImageView = adView.findViewById(R.id.iv_listitem_image3);
                        groupPicViewHolder.iconView = adView.findViewById(R.id.iv_listitem_icon);
                        groupPicViewHolder.creativeButton = adView.findViewById(R.id.btn_listitem_creative);
                        groupPicViewHolder.stopButton = adView.findViewById(R.id.btn_listitem_stop);
                        groupPicViewHolder.removeButton = adView.findViewById(R.id.btn_listitem_remove);
                        bindNativeView(adView, groupPicViewHolder, sdkFeedAd);
                        // All three image slots are filled only when the list has at least three
                        // entries. With fewer, no group image is loaded at all, not even the
                        // first.
                        if (sdkFeedAd.getImageList() != null && sdkFeedAd.getImageList().size() >= 3) {
                            AdImage adImage = sdkFeedAd.getImageList().get(0);
                            AdImage adImage1 = sdkFeedAd.getImageList().get(1);
                            AdImage adImage2 = sdkFeedAd.getImageList().get(2);
                            if (adImage != null && adImage.isValid()) {
                                Glide.with(activity).load(adImage.getImageUrl()).into(groupPicViewHolder.mainImageView);
                            }
                            if (adImage1 != null && adImage1.isValid()) {
                                Glide.with(activity).load(adImage1.getImageUrl()).into(groupPicViewHolder.secondImageView);
                            }
                            if (adImage2 != null && adImage2.isValid()) {
                                Glide.with(activity).load(adImage2.getImageUrl()).into(groupPicViewHolder.thirdImageView);
                            }
                        }
                        break;
                    case 5:
                        //视频
                        adView = LayoutInflater.from(activity).inflate(R.layout.evvitra_listitem_ad_large_video, null, false);
                        LargeVideoViewHolder largeVideoViewHolder = new LargeVideoViewHolder();
                        largeVideoViewHolder.titleView = adView.findViewById(R.id.tv_listitem_ad_title);
                        largeVideoViewHolder.descriptionView = adView.findViewById(R.id.tv_listitem_ad_desc);
                        largeVideoViewHolder.sourceView = adView.findViewById(R.id.tv_listitem_ad_source);
                        largeVideoViewHolder.videoContainer = adView.findViewById(R.id.iv_listitem_video);
                        largeVideoViewHolder.iconView = adView.findViewById(R.id.iv_listitem_icon);
                        largeVideoViewHolder.creativeButton = adView.findViewById(R.id.btn_listitem_creative);
                        largeVideoViewHolder.stopButton = adView.findViewById(R.id.btn_listitem_stop);
                        largeVideoViewHolder.removeButton = adView.findViewById(R.id.btn_listitem_remove);
                        bindNativeView(adView, largeVideoViewHolder, sdkFeedAd);
                        // The SDK supplies its own video view, which is placed inside the layout's
                        // container.
                        if (largeVideoViewHolder.videoContainer != null) {
                            View videoView = sdkFeedAd.getAdView();

                            // A View can have only one parent, and addView throws if the child
                            // already has one. A video view that is already attached somewhere is
                            // therefore left where it is, and the container stays empty.
                            if (videoView != null && videoView.getParent() == null) {
                                largeVideoViewHolder.videoContainer.removeAllViews();
                                largeVideoViewHolder.videoContainer.addView(videoView);
                            }
                        }
                        break;
                    case 0:
                    case 1:
                    default:
                        break;
                }

                // Success is reported even when adView is null, such as for modes 0 and 1; the
                // listener then gets data without a native view. The exposure callback set here
                // does nothing.
                NativeFeedsData nativeFeedsData = new NativeFeedsData();
                nativeFeedsData.setNativeExposuredCallback(new AdFinishCallback() {
                    @Override
                    public void onFinish() {

                    }
                });
                if (adView != null) {
                    nativeFeedsData.setNativeView(adView);
                }
                if (nativeListener != null) {
                    nativeListener.onRequestSuccess(idPrefix + slotId, nativeFeedsData);
                }
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.logDebug(logTag, "code:" + code + "message:" + message);
                // Mirrors the empty-list path: silent return without a manager, failure reported
                // only on the last request, and a renewed call for native ad data either way.
                if (nativeManager == null) {
                    return;
                }
                if (nativeManager.isLastRequest()) {
                    if (nativeListener != null) {
                        nativeListener.onRequestFailed(idPrefix + slotId, code, message);
                    }
                }
                nativeManager.getNativeAdData();
            }
        });
        if (mulData != null) {
            AdRequestChecker.replaceMacrosAndReport(null, mulData.getReq_tracking());
        }
    }

    @Override
    public void onPause() {

    }

    /**
     * Handles the return from a clicked splash. It reports closing through the inherited
     * splashListener, not the listener passed to getSplash, and then opens the target activity.
     * Because the flag stays set until the next getSplash, every resume in between repeats this.
     */
    @Override
    public void onResume() {
        if (splashClicked) {
            if (splashListener != null) {
                splashListener.onSplashClosed(idPrefix + slotId);
            }
            openTargetActivity();
        }
    }
    //--------------------------- 内容流 end -------------------------------------------

    //--------------------------- app start -------------------------------------------
    @Override
    public void loadApp(AppAwakenViewListener listener) {

    }
    //--------------------------- app end -------------------------------------------

    //--------------------------- draw start -------------------------------------------
    @Override
    public void getDraw(DrawViewListener listener) {

    }
    //--------------------------- draw end -------------------------------------------

    //--------------------------- Banner start -------------------------------------------
    @Override
    public void loadBannerView(BannerViewListener listener) {

    }

    @Override
    public void showBannerView(ViewGroup container, BannerViewListener listener) {

    }

    /**
     * Loads a banner straight into container. The SDK receives the container, and a loaded view
     * replaces whatever the container held.
     */
    @Override
    public void getBannerView(final ViewGroup container, final BannerViewListener listener) {
        // Defaults apply when a size is unset: width at zero or below, height only below zero. A
        // height of exactly 0 is derived from the width in the config below.
        if (widthDp <= 0) {
            widthDp = 600;
        }
        if (heightDp < 0) {
            heightDp = 500;
        }

        // Sizes are converted from dp to pixels. With a height of 0 the height becomes widthDp / 6
        // * 5 in integer arithmetic: width 600 gives 500, and width 320 gives 53 * 5 = 265.
        AdConfig adConfig = new AdConfig.Builder()
                .setExpressViewAcceptedSize(DeviceInfoUtils.dpToPx(activity, widthDp), DeviceInfoUtils.dpToPx(activity, (heightDp == 0 ? widthDp / 6 * 5 : heightDp)))
                .build();
        SdkAgent.getInstance(activity.getApplicationContext()).loadBanner(activity, adConfig, container, new SdkAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.logDebug(logTag, "code:" + code + "message:" + message);
                // The container is cleared on error so that no earlier banner stays visible while
                // the next source is tried.
                container.removeAllViews();
                if (bannerManager.isLastRequest()) {
                    if (listener != null) {
                        listener.onRequestFailed(idPrefix + slotId, code, message);
                    }
                }
                bannerManager.getBannerAdData();
            }

            @Override
            public void onNativeAdLoad(List<NativeAd> ads) {
                LogUtil.logDebug(logTag, "onNativeAdLoad");
            }

            @Override
            public void onReward(boolean isVerify, int amount, String name) {
                LogUtil.logDebug(logTag, "onReward");
            }

            @Override
            public void onAdLoad(View view) {
                LogUtil.logDebug(logTag, "onAdLoad");
                // A null view is treated as a failure with code 16, following the same
                // last-request rule as onError.
                if (view == null) {
                    if (bannerManager.isLastRequest()) {
                        if (listener != null) {
                            listener.onRequestFailed(idPrefix + slotId, 16, "请求未获取到数据");
                        }
                    }
                    bannerManager.getBannerAdData();
                    return;
                }
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getResp_tracking());
                }
                if (listener != null) {
                    listener.onRequestSuccess(idPrefix + slotId, -1, -1);
                }
                container.removeAllViews();
                container.addView(view);
            }

            @Override
            public void onAdShow() {
                LogUtil.logDebug(logTag, "onAdShow");
                if (!bannerPending) {
                    if (mulData != null) {
                        AdRequestChecker.replaceMacrosAndReport(null, mulData.getImp_tracking());
                    }
                    bannerPending = true;
                }
                // A banner show reports both onShowSuccess and onExposure, in that order. The
                // splash and interstitial paths report only the first.
                if (listener != null) {
                    listener.onShowSuccess(idPrefix + slotId);
                }
                if (listener != null) {
                    listener.onExposure(idPrefix + slotId);
                }
            }

            @Override
            public void onAdClicked() {
                LogUtil.logDebug(logTag, "onAdClicked");
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getClk_tracking());
                }
                if (listener != null) {
                    listener.onBannerClicked(idPrefix + slotId);
                }
            }

            // Close, skip and time-over are logged only; the banner stays in the container.
            @Override
            public void onAdClose() {
                LogUtil.logDebug(logTag, "onAdClose");
            }

            @Override
            public void onAdSkip() {
                LogUtil.logDebug(logTag, "onAdSkip");
            }

            @Override
            public void onAdTimeOver() {
                LogUtil.logDebug(logTag, "onAdTimeOver");
            }
        });
        if (mulData != null) {
            AdRequestChecker.replaceMacrosAndReport(null, mulData.getReq_tracking());
        }
    }
    //--------------------------- Banner end -------------------------------------------

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Registers the SDK's show and click handling on a feed item, then fills the holder's shared
     * text, icon and buttons. The whole item is the clickable view and the creative button is the
     * creative view. Every holder must have all its FeedViewHolder fields found in its layout,
     * because they are used without null checks.
     */
    private void bindNativeView(View item, FeedViewHolder holder, SdkFeedAd feedAd) {
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(item);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(holder.creativeButton);
        feedAd.registerViewForInteraction((ViewGroup) item, clickableViews, creativeViews, new NativeAd.AdInteractionListener() {
            // Events from every bound item reach whichever listener is currently in
            // nativeListener. Impression tracking follows the same once-only bannerPending guard
            // as the other ad types.
            @Override
            public void onAdShow(NativeAd nativeAd) {
                LogUtil.logDebug(logTag, "onAdShow:");
                if (!bannerPending) {
                    if (mulData != null) {
                        AdRequestChecker.replaceMacrosAndReport(null, mulData.getImp_tracking());
                    }
                    bannerPending = true;
                }
                if (nativeListener != null) {
                    nativeListener.onShowSuccess(idPrefix + slotId);
                }
                if (nativeListener != null) {
                    nativeListener.onExposure(idPrefix + slotId);
                }
            }

            @Override
            public void onAdClicked(View view, NativeAd nativeAd) {
                LogUtil.logDebug(logTag, "onAdClicked:");
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getClk_tracking());
                }
                if (nativeListener != null) {
                    nativeListener.onClick(idPrefix + slotId);
                }
            }

            // A click on the creative button is reported exactly like a click on the item: the
            // same click tracking and the same onClick call.
            @Override
            public void onAdCreativeClick(View view, NativeAd nativeAd) {
                LogUtil.logDebug(logTag, "onAdCreativeClick:");
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getClk_tracking());
                }
                if (nativeListener != null) {
                    nativeListener.onClick(idPrefix + slotId);
                }
            }
        });

        holder.titleView.setText(feedAd.getTitle());
        holder.descriptionView.setText(feedAd.getDescription());
        // When the ad has no source, a fixed fallback label is shown.
        holder.sourceView.setText(feedAd.getSource() == null ? "广告来源" : feedAd.getSource());
        AdImage adImage = feedAd.getIcon();
        if (adImage != null && adImage.isValid()) {
            Glide.with(activity).load(adImage.getImageUrl()).into(holder.iconView);
        }
        //渲染创意按钮
        Button creativeButton = holder.creativeButton; //复用同一个按钮
        // Interaction types 2 and 3 show a details button, 4 is a download with stop and remove
        // buttons, 5 shows a call button, and 1 or any other value hides all three buttons.
        switch (feedAd.getInteractionType()) {
            case 2:
            case 3:
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText("查看详情");
                holder.stopButton.setVisibility(View.GONE);
                holder.removeButton.setVisibility(View.GONE);
                break;
            case 4://下载类广告
                // The instanceof test is false only when activity is null. In that case
                // setActivityForDownloadApp is skipped.
                if (activity instanceof Activity) {
                    feedAd.setActivityForDownloadApp(activity);
                }
                creativeButton.setVisibility(View.VISIBLE);
                holder.stopButton.setVisibility(View.VISIBLE);
                holder.removeButton.setVisibility(View.VISIBLE);
                // The download listener is registered first so the button text follows download
                // progress. The stop and remove click handlers are wired after it.
                bindDownloadButton(creativeButton, holder, feedAd);
                bindDownloadActions(holder, feedAd);
                break;
            case 5:
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText("立即拨打");
                holder.stopButton.setVisibility(View.GONE);
                holder.removeButton.setVisibility(View.GONE);
                break;
            case 1:
            default:
                creativeButton.setVisibility(View.GONE);
                holder.stopButton.setVisibility(View.GONE);
                holder.removeButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Gives the stop button a toggle of the download state and the remove button a cancel. The
     * status controller is fetched once here. If it is null, both buttons stay clickable but do
     * nothing.
     */
    private void bindDownloadActions(FeedViewHolder holder, SdkFeedAd feedAd) {
        final SdkDownloadStatusListener downloadStatusListener = feedAd.getDownloadStatusController();
        holder.stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadStatusListener != null) {
                    downloadStatusListener.changeDownloadStatus();
                    LogUtil.logDebug(logTag, "改变下载状态");
                }
            }
        });
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadStatusListener != null) {
                    downloadStatusListener.cancelDownload();
                    LogUtil.logDebug(logTag, "取消下载");
                }
            }
        });
    }

    private void bindDownloadButton(final Button button, final FeedViewHolder holder, SdkFeedAd feedAd) {
        // The stored listener reaches its holder only weakly; the button keeps the holder
        // reachable for as long as the button itself is.
        button.setTag(holder);
        // The holder is captured only through a WeakReference because this listener is stored as a
        // value in downloadListeners. A WeakHashMap value that strongly referenced its own key
        // would keep that entry alive for good.
        final WeakReference<FeedViewHolder> holderRef = new WeakReference<>(holder);
        final AppDownloadListener downloadListener = new AppDownloadListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
                FeedViewHolder current = currentHolder();
                if (current == null) {
                    return;
                }
                // When the total is unknown or zero, plain text is shown instead of a percentage,
                // which avoids dividing by zero. Otherwise the percentage is computed in long
                // arithmetic: 500 of 2000 bytes gives 500 * 100 / 2000 = 25.
                if (totalBytes <= 0L) {
                    current.creativeButton.setText("下载中");
                } else {
                    current.creativeButton.setText("下载中 " + (currentBytes * 100 / totalBytes) + "%");
                }
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
                FeedViewHolder current = currentHolder();
                if (current == null) {
                    return;
                }
                // Same percentage rule as active progress, with the paused label, for example 1500
                // of 2000 bytes shows 75.
                if (totalBytes <= 0L) {
                    current.creativeButton.setText("下载暂停");
                } else {
                    current.creativeButton.setText("下载暂停 " + (currentBytes * 100 / totalBytes) + "%");
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
                FeedViewHolder current = currentHolder();
                if (current == null) {
                    return;
                }
                // From here on, each state sets the same text on both the creative and stop
                // buttons, replacing the progress text.
                current.creativeButton.setText("重新下载");
                current.stopButton.setText("重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                FeedViewHolder current = currentHolder();
                if (current == null) {
                    return;
                }
                current.creativeButton.setText("点击安装");
                current.stopButton.setText("点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                FeedViewHolder current = currentHolder();
                if (current == null) {
                    return;
                }
                current.creativeButton.setText("点击打开");
                current.stopButton.setText("点击打开");
            }

            @Override
            public void onIdle() {
                FeedViewHolder current = currentHolder();
                if (current == null) {
                    return;
                }
                current.creativeButton.setText("开始下载");
                current.stopButton.setText("开始下载");
            }

            // Only the listener last registered for this holder may update its views
            private FeedViewHolder currentHolder() {
                FeedViewHolder current = holderRef.get();
                // Compares by identity with ==, so a listener that has been replaced, or whose
                // holder is gone, gets null and leaves the buttons alone.
                return current != null && downloadListeners.get(current) == this ? current : null;
            }
        };
        feedAd.setDownloadListener(downloadListener);
        // This replaces any earlier listener for the same holder. From now on, the earlier
        // listener's currentHolder() returns null, and its progress callbacks stop changing
        // this holder's buttons.
        downloadListeners.put(holder, downloadListener);
    }

    /**
     * Views shared by every feed layout. bindNativeView and the download listeners read them
     * through this base type, so each subclass only adds its own image or video views.
     */
    private static class FeedViewHolder {
        TextView titleView;
        TextView descriptionView;
        TextView sourceView;
        ImageView iconView;
        Button creativeButton;
        Button stopButton;
        Button removeButton;
    }

    /**
     * The small-picture layout shows one image, filled from the first entry of the ad's image
     * list.
     */
    private static class SmallPicViewHolder extends FeedViewHolder {
        ImageView imageView;
    }

    /**
     * The large-picture layout also shows one image, the first in the list.
     */
    private static class LargePicViewHolder extends FeedViewHolder {
        ImageView imageView;
    }

    /**
     * Three image slots, filled from list positions 0, 1 and 2, and only when the list has at
     * least three entries.
     */
    private static class GroupPicViewHolder extends FeedViewHolder {
        ImageView mainImageView;
        ImageView secondImageView;
        ImageView thirdImageView;
    }

    /**
     * Holds the SDK's video view. It stays empty when the view is null or already has a parent.
     */
    private static class LargeVideoViewHolder extends FeedViewHolder {
        FrameLayout videoContainer;
    }

}
