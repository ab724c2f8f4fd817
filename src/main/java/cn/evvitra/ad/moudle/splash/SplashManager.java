/*
 * Drives a splash-ad request. showSplash checks the id and the container, fetches an ordered list
 * of source entries, and hands it to getSplashAdData. getSplashAdData walks the list with SdkSum,
 * building one adapter per entry from its Sdkid. It asks that adapter to request a splash, either
 * straight into the container or, after loadSplahView, for a later showSplahView. Entries it
 * cannot map are passed over by skipSource, which reports failure code 102 once the list runs out.
 * The list, the index, the current adapter and the listener are shared across these calls. The
 * setters must run before showSplash, because adapters read their values when each request is
 * made.
 */
package cn.evvitra.ad.moudle.splash;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvitra.ad.baidu.BaiduMultiAdapter;
import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.MulAdBase;
import cn.evvitra.ad.adapter.BirdAdapter;
import cn.evvitra.ad.adapter.meishu.MeishuAdAdapter;
import cn.evvitra.ad.adapter.sigmob.SigmobSplashAdapter;
import cn.evvitra.ad.coral.CoralAdProvider;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.delegate.EvvitraAdDelegate;
import cn.evvitra.ad.gdt.GdtAdAdapter;
import cn.evvitra.ad.hytt.BannerSplashAdapter;
import cn.evvitra.ad.inmobi.InMobiAdLoader;
import cn.evvitra.ad.ksadapter.SplashViewSdk145;
import cn.evvitra.ad.mintegral.MintegralAdapter;
import cn.evvitra.ad.data.network.util.DataCallback;
import cn.evvitra.ad.data.network.util.HttpRequestHelper;
import cn.evvitra.ad.utils.AdErrorDispatcher;
import cn.evvitra.ad.utils.DeviceInfoUtils;

import java.util.List;

import show.vion.cn.vlion_ad_inter.banner.VlionBaseView;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;

/**
 * cn.evvitra.ad.moudle.splash
 * 开屏广告管理类
 */
public class SplashManager {

    private static final String TAG = "SplashManager";
    private SplashViewListener splashListener;
    /**
     * Passed only to the adapter built for Sdkid "0"; no other adapter receives it.
     */
    private int adScalingModel;
    private TextView skipTextView;
    private Activity context;
    private VlionBaseView splashBaseView;
    //广告请求回来的数据
    private List<MulAdData.DataBean> dataBeens;
    private Class<?> targetClass;
    /**
     * Starts true. It goes to every adapter request and to startActivityAndFinish on a network
     * error.
     */
    private boolean autoJump = true;

    //当前请求的Sdk序号
    private int SdkSum = 0;
    /**
     * Created lazily by getInstance. onDestroy on any instance sets it back to null. The public
     * constructor builds instances that are independent of this field.
     */
    private static SplashManager splashManager;
    /**
     * The adapter for the entry chosen most recently. When getSplashAdData builds a new one, it
     * first calls onDestroy on the old one.
     */
    private MulAdBase sdkSplashView;
    private int imgErrorId;
    private String clickid; //广告点击事件Id
    private String adId;    //广告位ID
    /**
     * Width and height are passed unchanged to each adapter request. Both stay 0 unless
     * setImageAcceptedSize is called.
     */
    private int width;
    private int height;

    private ViewGroup splashViewContainer;
    private ViewGroup.LayoutParams splashViewLayoutParams;

    /**
     * Set by loadSplahView and cleared after the first adapter request, so only that request uses
     * requestSplashWithView. Entries tried after it use requestSplashInContainer.
     */
    private boolean isLoad = false;   //是否loadSplahView

    /**
     * 初始化
     */
    public static synchronized SplashManager getInstance() {
        // A missing app info only produces a log line; the instance is still created and returned.
        if (null == ADManager.getAppInfo()) {
            Log.e(TAG, "SDK未初始化");
        }
        if (null == splashManager) {
            splashManager = new SplashManager();
        }
        return splashManager;
    }

    public SplashManager() {
    }

    /**
     * 开屏的默认图
     */
    private void setImageErrorId(int id) {
        this.imgErrorId = id;
    }

    /**
     * 上报异常日志
     */
    private void updateLog(Throwable throwable, Context context) {
        // Logs the cause only in debug mode. It then reports the throwable's toString, as a
        // one-element array, under the app id from ADManager.
        Throwable cause = throwable.getCause();
        if (ADManager.isSDKDebug()) {
            Log.e("updateLog: ", "" + cause);
        }
        String[] str = new String[]{throwable.toString()};
        HttpRequestHelper.reportSdkError(context, ADManager.getAppInfo().getAppid(), str);
    }

    /**
     * 获取开屏广告数据
     */
    public void getSplashAdData() {
        // These checks run again before each entry, because this method is re-entered for every
        // entry tried. A failure is reported only when a listener is set.
        if (null == context) {
            if (null != splashListener) {
                splashListener.onShowFailed(adId, 19, "Context is NUll,检查上下文对象");
            }
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            if (null != splashListener) {
                splashListener.onShowFailed(adId, 10, "广告位ID无效");
            }
            return;
        }
        // If the list is null or SdkSum is already past its end, the method returns without any
        // callback. Running off the end by skipping is reported in skipSource instead.
        if (null != dataBeens && SdkSum < dataBeens.size()) {
            MulAdData.DataBean bean = dataBeens.get(SdkSum);
            // A null entry is skipped: SdkSum advances and the next entry is tried.
            if (null == bean) {
                skipSource();
            } else {
                /**
                 * 释放广告SDK资源
                 */
                if (sdkSplashView != null) {
                    // The old adapter is released before a new one is built, so only one adapter
                    // is held at a time.
                    sdkSplashView.onDestroy();
                    sdkSplashView = null;
                }
                //确保广告容器可见
                if (null != splashViewContainer && splashViewContainer.getVisibility() != View.VISIBLE) {
                    splashViewContainer.setVisibility(View.VISIBLE);
                }
                // Sdkid is matched as a string, and a null Sdkid throws NullPointerException in
                // the switch. An unlisted id is skipped like 147.
                switch (bean.getSdkid()) {
                    case "0":
                        sdkSplashView = new EvvitraAdDelegate(context, bean, adScalingModel);
                        break;
                    case "40":
                        sdkSplashView = new GdtAdAdapter(context, bean);
                        break;
                    case "147":
                        skipSource();
                        return;
                    case "87":
                        sdkSplashView = new BaiduMultiAdapter(context, bean);
                        break;
                    case "88":
                        sdkSplashView=new cn.evvitra.ad.pangle.PangleAdAdapter(context, bean);
                        break;
                    case "109":
                        sdkSplashView = new InMobiAdLoader(context, bean);
                        break;
                    case "96":
                        sdkSplashView = new SigmobSplashAdapter(context, bean);
                        break;
                    case "145":
                        sdkSplashView = new SplashViewSdk145(context, bean);
                        break;
                    case "153":
                        sdkSplashView = new BannerSplashAdapter(context, bean);
                        break;
                    case "163":
                        sdkSplashView = new MintegralAdapter(context, bean);
                        break;
                    case "171":
                        sdkSplashView = new BirdAdapter(context, bean);
                        break;
                    case "173":
                        sdkSplashView = new MeishuAdAdapter(context, bean);
                        break;
                    case "176":
                        sdkSplashView = new CoralAdProvider(context, bean);
                        break;
                    default:
                        skipSource();
                        return;
                }
                //指向下一个Sdk
                SdkSum++;
                // SdkSum has already moved past this entry, so a later call to getSplashAdData
                // tries the next one. Example: with entries "40" then "88", the first call builds
                // the "40" adapter and leaves SdkSum at 1, and the next call builds the "88"
                // adapter.
                if (isLoad) {
                    if (null != sdkSplashView) {
                        sdkSplashView.requestSplashWithView(skipTextView, width, height, targetClass, autoJump, splashListener);
                    }
                    isLoad = false;
                } else {
                    if (null != sdkSplashView) {
                        sdkSplashView.requestSplashInContainer(splashViewContainer, skipTextView, width, height, targetClass, autoJump, splashListener);
                    }
                }

            }
        }
    }

    /**
     * 跳过当前无法加载的广告源，尝试下一个；已是最后一个时回调失败
     */
    private void skipSource() {
        // Re-enters getSplashAdData, so each skipped entry adds one level of recursion. Example:
        // entries [null, "147", "40"] skip indexes 0 and 1, build the "40" adapter, and leave
        // SdkSum at 3. The single entry ["147"] ends with SdkSum 1 and a 102 failure. dataBeens is
        // read without a null check; every call site is inside getSplashAdData's non-null branch.
        SdkSum++;
        if (SdkSum < dataBeens.size()) {
            getSplashAdData();
        } else {
            AdErrorDispatcher.notifyRequestFailed(adId, 102, "暂无广告Sdkid", splashListener);
        }
    }

    /**
     * checker request count
     */
    public boolean isLastRequest() {
        // Passes the current list and the index of the next entry to AdRequestChecker.isExhausted
        // and returns its answer.
        return AdRequestChecker.isExhausted(dataBeens, SdkSum);
    }

    /**
     * 加载开屏广告，之后通过showSplahView展示
     */
    public SplashManager loadSplahView(Activity activity, String adUnitId, SplashViewListener viewCallback) {
        // The flag is set before showSplash runs. If showSplash returns early on an empty id or a
        // missing container, the flag stays true for the next request.
        isLoad = true;
        showSplash(activity, adUnitId, viewCallback);
        return this;
    }

    /**
     * 释放资源
     */
    public void onDestroy() {
        // Also clears the shared instance, so getInstance afterwards returns a new manager.
        // Container children are removed, but this object keeps the container reference. The
        // context is dropped, so a list that arrives afterwards builds no adapter.
        context = null;
        // dataBeens and SdkSum are left as they are. showSplash resets SdkSum, and a successful
        // response replaces the list. With both the context and the listener null, a later
        // getSplashAdData stops at its first check and makes no callback.
        if (null != sdkSplashView) {
            sdkSplashView.onDestroy();
            sdkSplashView = null;
        }
        if (null != skipTextView) {
            skipTextView = null;
        }

        if (null != splashBaseView) {
            splashBaseView.onDestroy();
            splashBaseView = null;
        }
        if (null != splashViewContainer) {
            splashViewContainer.removeAllViews();
        }
        if (null != splashListener) {
            splashListener = null;
        }
        if (null != splashManager) {
            splashManager = null;
        }
    }

    /**
     * 生命周期的暂停
     */
    public void onPause() {
        // Forwards the pause to whichever views exist; with no adapter yet, nothing happens.
        if (null != splashBaseView) {
            splashBaseView.onPause();
        }
        if (null != sdkSplashView) {
            sdkSplashView.onPause();
        }
    }

    /**
     * 界面恢复时
     */
    public void onResume() {
        if (null != splashBaseView) {
            splashBaseView.onResume();
        }
        if (null != sdkSplashView) {
            sdkSplashView.onResume();
        }
    }

    /**
     * 开屏广告的适配模式
     */
    public void setAdScalingModel(int adScalingModel) {
        this.adScalingModel = adScalingModel;
    }

    /**
     * 展示失败时是否自动跳转到目标页
     */
    public void setAutoJumpToTargetWhenShowFailed(boolean autoJump) {
        this.autoJump = autoJump;
    }

    /**
     * 图片大小
     */
    public void setImageAcceptedSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 跳过按钮控件
     */
    public void setSkip_ad(TextView skip_ad_view) {
        this.skipTextView = skip_ad_view;
    }

    /**
     * setSplashViewContainer
     * @param splashViewContainer splashViewContainer
     */
    public void setSplashViewContainer(ViewGroup splashViewContainer) {
        // Delegates with null layout parameters.
        setSplashViewContainer(splashViewContainer, null);
    }

    /**
     * setSplashViewContainer
     * @param splashViewContainer    splashViewContainer
     * @param splashViewLayoutParams splashViewLayoutParams
     */
    public void setSplashViewContainer(ViewGroup splashViewContainer, ViewGroup.LayoutParams splashViewLayoutParams) {
        this.splashViewContainer = splashViewContainer;
        this.splashViewLayoutParams = splashViewLayoutParams;
    }

    /**
     * 应用目标类
     */
    public void setTargetClass(Class<?> target) {
        this.targetClass = target;
    }


    /**
     * showSplahView
     * @return SplashManager
     */
    public SplashManager showSplahView() {
        // Shows the adapter built by the most recent getSplashAdData call, passing the container.
        // It pairs with loadSplahView, whose first request used requestSplashWithView. With no
        // adapter, it does nothing.
        if (null != sdkSplashView) {
            sdkSplashView.showSplash2(splashViewContainer);
        }
        return splashManager;
    }

    /**
     * 显示开屏广告
     * @param activity     传入一个activity 才能注册广告
     */
    public void showSplash(Activity activity, String adUnitId, SplashViewListener viewCallback) {
        // The id and the listener are stored before validation, so they are set even when the
        // request is rejected.
        this.adId = adUnitId;
        this.splashListener = viewCallback;
        if (TextUtils.isEmpty(adUnitId)) {
            if (null != viewCallback) {
                viewCallback.onShowFailed(adUnitId, 10, "广告位ID无效");
            }
            return;
        }

        // The container is required on the loadSplahView path as well, because later entries and
        // showSplahView use it.
        if (null == splashViewContainer) {
            if (null != viewCallback) {
                viewCallback.onShowFailed(adUnitId, 11, "广告未添加布局容器");
            }
            return;
        }
        // Each new request starts at the first entry. The previous list stays until a successful
        // response replaces it.
        SdkSum = 0;
        if (TextUtils.isEmpty(adUnitId)) {
            if (null != viewCallback) {
                viewCallback.onShowFailed(adUnitId, 10, "广告位ID无效");
            }
            return;
        }
        // getSplashAdData reads these fields, not the parameters. A second showSplash before this
        // response arrives therefore changes the context, id and listener it uses.
        context = activity;
        adId = adUnitId;
        splashListener = viewCallback;

        // The callback reports failures with the adUnitId and viewCallback captured here, not the
        // current fields.
        HttpRequestHelper.fetchMulAd(activity, "S", adUnitId, 2, new DataCallback<MulAdData>() {
            @Override
            public void onSuccess(MulAdData data) {
                if (data == null) {
                    AdErrorDispatcher.notifyRequestFailed(adUnitId, 102, "暂无广告", viewCallback);
                    return;
                }
                // Status 0 starts the walk through the list. Statuses 1 and 2 map to fixed codes
                // 20 and 21. Any other status is reported as both code and message; for example,
                // status 5 gives code 5 and message "5".
                switch (data.getStatus()) {
                    case 0:
                        //成功,调用返回的广告数据
                        dataBeens = data.getData();
                        // An empty list is reported as 102 here because getSplashAdData would
                        // return silently on it: SdkSum 0 is not below size 0.
                        if (dataBeens == null || dataBeens.isEmpty()) {
                            AdErrorDispatcher.notifyRequestFailed(adUnitId, 102, "暂无广告", viewCallback);
                            break;
                        }
                        getSplashAdData();
                        break;
                    case 1:
                        if (null != viewCallback) {
                            viewCallback.onShowFailed(adUnitId, 20, "没有配置发送列表");
                        }
                        break;
                    case 2:
                        if (null != viewCallback) {
                            viewCallback.onShowFailed(adUnitId, 21, "参数检查不通过，或广告位不是SDK对接");
                        }
                        break;
                    default:
                        if (null == data) {
                            AdErrorDispatcher.notifyRequestFailed(adUnitId, 102, "暂无广告", viewCallback);
                        } else {
                            AdErrorDispatcher.notifyRequestFailed(adUnitId, data.getStatus(), data.getStatus() + "", viewCallback);
                        }
                        break;
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Only this network-error path also calls startActivityAndFinish with the
                // activity, the target class and autoJump. The status-based failures above only
                // report.
                AdErrorDispatcher.notifyRequestFailed(adUnitId, errorCode, errorMsg, viewCallback);
                DeviceInfoUtils.startActivityAndFinish(activity, targetClass, autoJump);
            }
        });
    }
}
