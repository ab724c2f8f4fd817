/*
 * Adapts the Mintegral SDK to the MulAdBase contract for banner, native, interstitial video and
 * splash ads. The constructor reads the app id, the app key and a semicolon-joined slot string
 * from the MulAdData.DataBean, then starts SDK initialization. getBannerView, getNative, getSpot
 * and getSplash each build an SDK object and attach a listener. That listener turns SDK events
 * into tracking reports and listener callbacks keyed by idPrefix plus slotId. On a load failure,
 * the matching manager's isLastRequest decides whether the caller hears about it, and the manager
 * is then asked for its next ad data. bannerView and splashHandler are kept in fields so the
 * lifecycle methods at the end can release, pause and resume them.
 */
package cn.evvitra.ad.mintegral;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.evvitra.ad.base.AdFinishCallback;
import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.MulAdBase;
import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;
import cn.evvitra.ad.moudle.splash.SplashManager;
import cn.evvitra.ad.utils.LogUtil;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.BannerAdListener;
import com.mintegral.msdk.out.BannerSize;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGBannerView;
import com.mintegral.msdk.out.MTGNativeAdvancedHandler;
import com.mintegral.msdk.out.MTGSplashHandler;
import com.mintegral.msdk.out.MTGSplashLoadListener;
import com.mintegral.msdk.out.MTGSplashShowListener;
import com.mintegral.msdk.out.NativeAdvancedAdListener;
import com.mintegral.msdk.out.SDKInitStatusListener;

import show.vion.cn.vlion_ad_inter.appawaken.AppAwakenViewListener;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

//广告请求加载适配类
public class MintegralAdapter extends MulAdBase {
    private String logTag = MintegralAdapter.class.getName();

    /**
     * 当前mintegral的key\代码位id\
     */
    private String appKey, placementId;

    /**
     * 各个广告view
     **/
    private MTGBannerView bannerView;
    /**
     * Kept in a field, like bannerView above, so onDestroy, onPause and onResume can reach the
     * current splash handler; the native and interstitial handlers exist only as locals inside
     * their get methods.
     */
    private MTGSplashHandler splashHandler;

    //初始化
    public MintegralAdapter(Activity activity, MulAdData.DataBean data) {
        this.activity = activity;
        this.mulData = data;
        // Ids are read only when both data and activity are non-null; otherwise adTag, slotId and
        // placementId keep whatever values they already hold.
        if (mulData != null && activity != null) {
            adTag = mulData.getAppid();
            appKey = mulData.getAppkey();
            String slot = mulData.getSlotid();
            // The slot string packs two ids: "123;456" gives slotId "123" and placementId "456".
            // Parts after the second are ignored. "123;" yields a single element, because
            // String.split drops trailing empty strings, so neither id is set.
            if (!TextUtils.isEmpty(slot) && slot.contains(";")) {
                String[] slotArray = slot.split(";");
                if (slotArray.length >= 2) {
                    slotId = slotArray[0];
                    placementId = slotArray[1];
                }
            }
        }
        // Every id handed to a listener in this class is idPrefix plus slotId, so slotId "123" is
        // reported as "mv_123".
        idPrefix = "mv_";
        if (activity != null) {
            // Initialization runs on each construction with a non-null activity, even when the
            // slot string was not parsed, using adTag as the app id; success or failure is only
            // logged, and the load methods do not wait for it.
            MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
            //初始化 SDK
            sdk.init(sdk.getMTGConfigurationMap(adTag, appKey), activity.getApplication(), new SDKInitStatusListener() {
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
    public void loadBannerView(BannerViewListener listener) {

    }

    @Override
    public void getBannerView(ViewGroup bannerContainer, BannerViewListener bannerAdListener) {
        // If either dimension is non-positive, both are replaced with the screen size in pixels
        // from getScreenSize; the 320x50 pair is used only when that array has fewer than two
        // entries.
        if (widthDp <= 0 || heightDp <= 0) {
            int[] size = getScreenSize(activity);
            if (size.length >= 2) {
                widthDp = size[0];
                heightDp = size[1];
            } else {
                //默认尺寸
                widthDp = 320;
                heightDp = 50;
            }
        }
        // A new view is built on every call and overwrites the field, so onDestroy releases only
        // the most recently created banner.
        bannerView = new MTGBannerView(activity);
        bannerView.init(new BannerSize(4, widthDp, heightDp), slotId, placementId);
        bannerView.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onLoadFailed(String errMsg) {
                LogUtil.logDebug(logTag, "onLoadFailed" + errMsg);
                // Only a failure on the final layer reaches the caller's listener; earlier layers
                // fail silently. getBannerAdData is called afterwards in both cases.
                if (bannerManager.isLastRequest()) {
                    //请求的最后一层失败全部走最后回调
                    if (bannerAdListener != null) {
                        bannerAdListener.onRequestFailed(idPrefix + slotId, -1, errMsg);
                    }
                }
                //获取下一个bannerad缓存
                bannerManager.getBannerAdData();
            }

            @Override
            public void onLoadSuccessed() {
                LogUtil.logDebug(logTag, "onLoadSuccessed");
                //响应数据埋点
                if (mulData != null) {
                    // Response tracking is reported before onRequestSuccess, so the report goes
                    // out even when no listener was given.
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getResp_tracking());
                }
                //请求成功回调
                if (bannerAdListener != null) {
                    bannerAdListener.onRequestSuccess(idPrefix + slotId, -1, -1);
                }
                //加载成功后添加到容器并调整高度
                if (adContainer != null && bannerView != null) {
                    // The loaded view is added to the inherited adContainer field; if that field
                    // is null, the view is never attached.
                    adContainer.addView(bannerView);
                }
                // addView gives the view layout parameters, so after it has been added its height
                // is forced to 200 pixels. Without layout parameters the height is left alone.
                ViewGroup.LayoutParams uppp = bannerView.getLayoutParams();
                if (uppp != null) {
                    uppp.height = 200;
                    bannerView.setLayoutParams(uppp);
                }
            }

            @Override
            public void onLogImpression() {
                LogUtil.logDebug(logTag, "onLogImpression");
                //展示埋点
                if (mulData != null) {
                    // Impression tracking comes before onShowSuccess, just as click tracking comes
                    // before onBannerClicked below.
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getImp_tracking());
                }
                //展示成功回调
                if (bannerAdListener != null) {
                    bannerAdListener.onShowSuccess(idPrefix + slotId);
                }
            }

            @Override
            public void onClick() {
                LogUtil.logDebug(logTag, "onClick");
                //点击埋点
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getClk_tracking());
                }
                //点击回调
                if (bannerAdListener != null) {
                    bannerAdListener.onBannerClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onLeaveApp() {
                LogUtil.logDebug(logTag, "onLeaveApp");
            }

            @Override
            public void showFullScreen() {
                LogUtil.logDebug(logTag, "showFullScreen");
            }

            @Override
            public void closeFullScreen() {
                LogUtil.logDebug(logTag, "closeFullScreen");
            }

            @Override
            public void onCloseBanner() {
                LogUtil.logDebug(logTag, "onCloseBanner");
                //广告被关闭
                //关闭回调
                if (bannerAdListener != null) {
                    bannerAdListener.onBannerClose(idPrefix + slotId);
                }
            }
        });
        // The listener is set before load() so that every result of this request goes through it;
        // request tracking is reported only after the load has been started.
        bannerView.load();
        //请求数据埋点
        if (mulData != null) {
            AdRequestChecker.replaceMacrosAndReport(null, mulData.getReq_tracking());
        }
    }

    @Override
    public void showBannerView(ViewGroup bannerContainer, BannerViewListener listener) {

    }

    @Override
    public void getNative(NativeListener nativeListener, NativeAdStatusChangeListener nativeStateChangeListener) {
        // Each dimension falls back on its own: a width of 0 and a height of 300 give a 320x300
        // native view.
        if (widthDp <= 0) {
            widthDp = 320;
        }
        if (heightDp <= 0) {
            heightDp = 250;
        }

        // The handler is a local, but the listener closure below keeps a reference to it and reads
        // the ad view from it on success.
        MTGNativeAdvancedHandler nativeAdvanced = new MTGNativeAdvancedHandler(activity, slotId, placementId);
        nativeAdvanced.setNativeViewSize(widthDp, heightDp);
        nativeAdvanced.setAdListener(new NativeAdvancedAdListener() {
            /**
             * 广告加载失败时调用
             * @param s error message
             */
            @Override
            public void onLoadFailed(String s) {

                LogUtil.logDebug(logTag, "onLoadFailed:" + s);
                // Without a nativeManager the failure is only logged: there is no listener
                // callback and no request for further data.
                if (nativeManager == null) {
                    return;
                }
                if (nativeManager.isLastRequest()) {
                    //请求的最后一层失败全部走最后回调
                    if (nativeListener != null) {
                        nativeListener.onRequestFailed(idPrefix + slotId, 16, s);
                    }
                }
                //获取下一个缓存
                nativeManager.getNativeAdData();
            }

            /**
             * 广告加载成功时调用
             */
            @Override
            public void onLoadSuccessed() {
                LogUtil.logDebug(logTag, "onLoadSuccessed");

                // A success that yields no ad view group goes through the same path as a load
                // failure, with the same last-layer check and code 16.
                View adview = nativeAdvanced.getAdViewGroup();
                if (adview != null) {
                    NativeFeedsData nativeFeedsData = new NativeFeedsData();
                    //曝光后调整广告视图高度
                    nativeFeedsData.setNativeExposuredCallback(new AdFinishCallback() {
                        @Override
                        public void onFinish() {
                            ViewGroup.LayoutParams infoFlowBannerViewLayoutParams = adview.getLayoutParams();
                            if (null != infoFlowBannerViewLayoutParams) {
                                infoFlowBannerViewLayoutParams.height = 400;
                                adview.setLayoutParams(infoFlowBannerViewLayoutParams);
                            }
                        }
                    });
                    //成功的时候，替换宏
                    if (mulData != null) {
                        // Response tracking is reported only on this branch, with a real view, and
                        // before the listener is told of success.
                        AdRequestChecker.replaceMacrosAndReport(null, mulData.getResp_tracking());
                    }
                    // The view is attached to the NativeFeedsData before the object is handed to
                    // the listener, so the receiver always gets it populated.
                    nativeFeedsData.setNativeView(adview);
                    if (nativeListener != null) {
                        nativeListener.onRequestSuccess(idPrefix + slotId, nativeFeedsData);
                    }
                } else {
                    if (nativeManager == null) {
                        return;
                    }
                    if (nativeManager.isLastRequest()) {
                        //请求的最后一层失败全部走最后回调
                        if (nativeListener != null) {
                            nativeListener.onRequestFailed(idPrefix + slotId, 16, "请求未获取到数据");
                        }
                    }
                    //获取下一个缓存
                    nativeManager.getNativeAdData();
                }
            }

            @Override
            public void showFullScreen() {
                LogUtil.logDebug(logTag, "showFullScreen");
            }

            @Override
            public void closeFullScreen() {
                LogUtil.logDebug(logTag, "closeFullScreen");
            }

            @Override
            public void onClick() {
                LogUtil.logDebug(logTag, "onClick");
                //点击埋点
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getClk_tracking());
                }
                if (nativeListener != null) {
                    nativeListener.onClick(idPrefix + slotId);
                }
            }

            @Override
            public void onLogImpression() {
                LogUtil.logDebug(logTag, "onLogImpression");
                //展示埋点
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getImp_tracking());
                }
                if (nativeListener != null) {
                    nativeListener.onExposure(idPrefix + slotId);
                }
            }

            @Override
            public void onLeaveApp() {
                LogUtil.logDebug(logTag, "onLeaveApp");
            }

            @Override
            public void onClose() {
                LogUtil.logDebug(logTag, "onClose");
            }
        });
        // The size is applied a second time, with the same values as before the listener was set,
        // just before loading starts.
        nativeAdvanced.setNativeViewSize(widthDp, heightDp);
        nativeAdvanced.load();
        //请求数据埋点
        if (mulData != null) {
            AdRequestChecker.replaceMacrosAndReport(null, mulData.getReq_tracking());
        }
    }

    @Override
    public void loadApp(AppAwakenViewListener listener) {

    }

    @Override
    public void loadSpot(SpotViewListener listener) {

    }

    @Override
    public void showSpot(SpotViewListener listener) {

    }

    @Override
    public void getSpot(SpotViewListener spotListener) {
        // The interstitial handler stays local; the listener shows it from inside the video-load
        // callback, and it is not tied to onPause, onResume or onDestroy.
        MTGInterstitialVideoHandler interstitialVideoHandler = new MTGInterstitialVideoHandler(activity, slotId, placementId);
        interstitialVideoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
            @Override
            public void onLoadSuccess(String s, String s1) {
                // This earlier load stage only logs; tracking and the success callback wait for
                // onVideoLoadSuccess.
                LogUtil.logDebug(logTag, "onLoadSuccess:" + s);

            }

            @Override
            public void onVideoLoadSuccess(String s, String s1) {
                //请求回调
                LogUtil.logDebug(logTag, "onVideoLoadSuccess:" + s);

                //响应数据埋点
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getResp_tracking());
                }
                if (spotListener != null) {
                    spotListener.onRequestSuccess(idPrefix + slotId, -1, -1, -1);
                }
                // show() is called as soon as the video has loaded, right after onRequestSuccess,
                // so the ad appears without a separate show step from the caller.
                interstitialVideoHandler.show();
            }

            @Override
            public void onVideoLoadFail(String s) {
                //请求错误回调
                LogUtil.logDebug(logTag, "onVideoLoadFail:" + s);
                //spot 处理
                if (spotManager.isLastRequest()) {
                    //请求的最后一层失败全部走最后回调
                    if (spotListener != null) {
                        spotListener.onRequestFailed(idPrefix + slotId, -1, s);
                    }
                }
                // getSpotAdData runs after every video load failure, whether or not the
                // final-layer callback fired.
                spotManager.getSpotAdData();
            }

            @Override
            public void onAdShow() {
                //展示回调
                LogUtil.logDebug(logTag, "onAdShow:");
                if (spotListener != null) {
                    spotListener.onShowSuccess(idPrefix + slotId);
                }
                //展示埋点
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getImp_tracking());
                }
            }

            @Override
            public void onShowFail(String s) {
                //展示回调
                LogUtil.logDebug(logTag, "onShowFail:" + s);
                if (spotListener != null) {
                    // A show failure is only passed to the listener; unlike a load failure, it
                    // neither checks the last layer nor asks spotManager for more data.
                    spotListener.onShowFailed(idPrefix + slotId, -1, s);
                }
            }

            @Override
            public void onAdClose(boolean b) {
                //关闭回调
                LogUtil.logDebug(logTag, "onAdClose:");
                if (spotListener != null) {
                    spotListener.onSpotClosed(idPrefix + slotId);
                }
            }


            @Override
            public void onVideoComplete(String s, String s1) {
                LogUtil.logDebug(logTag, "onVideoComplete:" + s);
            }


            @Override
            public void onVideoAdClicked(String s, String s1) {
                //点击回调
                LogUtil.logDebug(logTag, "onVideoAdClicked:" + s);
                //点击埋点
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getClk_tracking());
                }
                if (spotListener != null) {
                    spotListener.onSpotClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onEndcardShow(String s, String s1) {
                LogUtil.logDebug(logTag, "onEndcardShow:" + s);
            }

            @Override
            public void onAdCloseWithIVReward(boolean b, int i) {
                LogUtil.logDebug(logTag, "onAdCloseWithIVReward:");
            }
        });
        interstitialVideoHandler.load();
        //请求数据埋点
        if (mulData != null) {
            AdRequestChecker.replaceMacrosAndReport(null, mulData.getReq_tracking());
        }
    }

    @Override
    public void loadSplash(TextView skipView, Class<?> cls, boolean direction, SplashViewListener splashListener) {

    }

    @Override
    public void showSplash(ViewGroup container) {

    }

    @Override
    public void getSplash(ViewGroup container, TextView skipView, Class<?> cls, boolean direction, SplashViewListener splashListener) {
        //请求数据埋点
        if (mulData != null) {
            // Unlike the other formats, request tracking here is reported before the handler is
            // built and before loading starts.
            AdRequestChecker.replaceMacrosAndReport(null, mulData.getReq_tracking());
        }
        splashHandler = new MTGSplashHandler(slotId, placementId);
        // The value 4L is handed to the SDK as the splash load timeout.
        splashHandler.setLoadTimeOut(4L);
        splashHandler.setSplashLoadListener(new MTGSplashLoadListener() {
            @Override
            public void onLoadSuccessed(int reqType) {
                LogUtil.logDebug(logTag, "onLoadSuccessed");
                //响应数据埋点
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getResp_tracking());
                }
                if (splashListener != null) {
                    splashListener.onRequestSuccess(idPrefix + slotId, 0, 0);
                }
            }

            @Override
            public void onLoadFailed(String errMsg, int reqType) {
                LogUtil.logDebug(logTag, "onLoadFailed");
                //splash 处理
                if (SplashManager.getInstance().isLastRequest()) {
                    //请求的最后一层失败全部走最后回调
                    openTargetActivity();
                    if (splashListener != null) {
                        splashListener.onRequestFailed(idPrefix + slotId, reqType, errMsg);
                    }
                }
                // On a final-layer failure, openTargetActivity runs before the listener hears
                // onRequestFailed; getSplashAdData on the SplashManager singleton follows in every
                // case.
                SplashManager.getInstance().getSplashAdData();
            }
        });
        splashHandler.setSplashShowListener(new MTGSplashShowListener() {
            @Override
            public void onShowSuccessed() {
                //展示回调
                LogUtil.logDebug(logTag, "onShowSuccessed");
                //展示埋点
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getImp_tracking());
                }
                if (splashListener != null) {
                    splashListener.onShowSuccess(idPrefix + slotId);
                }
            }

            @Override
            public void onShowFailed(String errMsg) {
                //展示失败回调
                LogUtil.logDebug(logTag, "onShowFailed:" + errMsg);
                // A show failure takes the same path as a load failure: on the final layer the
                // target activity is opened and the listener is told, and the next splash data is
                // requested either way.
                if (SplashManager.getInstance().isLastRequest()) {
                    openTargetActivity();
                    if (splashListener != null) {
                        splashListener.onShowFailed(idPrefix + slotId, -1, errMsg);
                    }
                }
                SplashManager.getInstance().getSplashAdData();
            }

            @Override
            public void onAdTick(long millisUntilFinished) {
                LogUtil.logDebug(logTag, "onAdTick:" + millisUntilFinished);
            }

            @Override
            public void onDismiss(int dismissType) {
                //关闭回调
                if (splashEnabled) {
                    // A dismissal reaches the listener and opens the target activity only while
                    // splashEnabled is true; otherwise it is just logged.
                    if (splashListener != null) {
                        splashListener.onSplashClosed(idPrefix + slotId);
                    }
                    openTargetActivity();
                }
                LogUtil.logDebug(logTag, "onDismiss:" + dismissType);
            }

            @Override
            public void onAdClicked() {
                LogUtil.logDebug(logTag, "onAdClicked:");
                //点击回调
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getClk_tracking());
                }
                if (splashListener != null) {
                    splashListener.onSplashClicked(idPrefix + slotId);
                }
            }
        });
        // loadAndShow loads the splash and displays it in one call, into the inherited
        // splashContainer field.
        splashHandler.loadAndShow(splashContainer);
    }

    @Override
    public void getDraw(DrawViewListener drawListener) {

    }

    @Override
    public void loadContent(ContentViewListener listener) {

    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first. Then the banner view is released and the splash handler
        // destroyed; both fields still hold their references afterwards.
        super.onDestroy();
        if (bannerView != null) {
            bannerView.release();
        }
        if (splashHandler != null) {
            splashHandler.onDestroy();
        }
    }

    @Override
    public void onPause() {
        // Pause and resume are forwarded only to the splash handler, and only once getSplash has
        // created one.
        if (splashHandler != null) {
            splashHandler.onPause();
        }
    }

    @Override
    public void onResume() {
        if (splashHandler != null) {
            splashHandler.onResume();
        }
    }

    /**
     * 获取屏幕尺寸（像素）
     *
     * @param context context
     * @return 宽度 高度
     */
    public static int[] getScreenSize(Context context) {
        // Returns {width, height} of the default display in pixels, or {0, 0} when the
        // WINDOW_SERVICE lookup gives no WindowManager.
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int w = windowManager != null ? windowManager.getDefaultDisplay().getWidth() : 0;
        int h = windowManager != null ? windowManager.getDefaultDisplay().getHeight() : 0;
        return new int[]{w, h};
    }
}
