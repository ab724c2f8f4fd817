/*
 * Runs a template native-ad request. requestFeeds stores the activity, id and listener and fetches
 * the source list; on status 0 it calls getNativeAdData. getNativeAdData builds an adapter for the
 * entry at SdkSum, advances the index and asks the adapter to load with the stored size and status
 * listener. skipSource steps past entries that build nothing, including id "147", and reports code
 * 102 once the list ends. setImageAcceptedSize and setNativeAdStatusChangeListener only store
 * values, which are read when an adapter is asked to load. Each initNative call creates a new
 * shared instance, and onDestroy clears it.
 */
package cn.evvitra.ad.moudle.natives;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.MulAdBase;
import cn.evvitra.ad.ksadapter.SplashViewSdk145;
import cn.evvitra.ad.adapter.meishu.MeishuAdAdapter;
import cn.evvitra.ad.pangle.PangleAdAdapter;
import cn.evvitra.ad.inmobi.InMobiAdLoader;
import cn.evvitra.ad.mintegral.MintegralAdapter;
import cn.evvitra.ad.adapter.BirdAdapter;
import cn.evvitra.ad.gdt.GdtAdAdapter;
import cn.evvitra.ad.baidu.BaiduMultiAdapter;
import cn.evvitra.ad.delegate.EvvitraAdDelegate;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.util.DataCallback;
import cn.evvitra.ad.data.network.util.HttpRequestHelper;
import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;
import cn.evvitra.ad.utils.AdErrorDispatcher;

import java.util.List;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

/**
 * 描述：模板类广告
 */
public class NativeManager {

    private static final String TAG = "NativeManager";

    /**
     * Instance returned by every builder; replaced by initNative and set to null by onDestroy.
     */
    private static NativeManager nativeManager = null;

    /**
     * Index into dataBeens of the next source to try; requestFeeds resets it to 0.
     */
    private int SdkSum = 0;

    private String adId;

    private String clickid;

    /**
     * Receives success and failure callbacks typed to NativeFeedsData; onDestroy sets it to null.
     */
    NativeListener<NativeFeedsData> nativeListener;

    /**
     * Adapter of the source now loading; only one is held at a time.
     */
    private MulAdBase sdkNativeView;

    private List<MulAdData.DataBean> dataBeens;

    /**
     * Width and height passed to the adapter; both stay 0 until setImageAcceptedSize is called.
     */
    private int width;

    private int height;

    private NativeAdStatusChangeListener nativeAdStatusChangeListener;

    private Activity context;

    /**
     * A missing app info is only logged; the manager is still created. Each call replaces the
     * shared instance with a new one.
     */
    public static synchronized NativeManager initNative() {


        if (ADManager.getAppInfo() == null) {
            Log.e(TAG, "SDK未初始化");
        }

        nativeManager = new NativeManager();
        return nativeManager;
    }

    /**
     * Failures found before any source is tried go to onShowFailed: code 19 without a context,
     * code 10 without an id. A missing or used-up list ends the call silently.
     */
    public void getNativeAdData() {
        if (context == null) {
            if (nativeListener != null) {
                nativeListener.onShowFailed(adId, 19, "Context is NUll,检查上下文对象");
            }
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            if (nativeListener != null) {
                nativeListener.onShowFailed(adId, 10, "广告位ID无效");
            }
            return;
        }


        if (dataBeens != null && SdkSum < dataBeens.size()) {
            MulAdData.DataBean beanData = dataBeens.get(SdkSum);
            // A null entry is skipped like an unknown id.
            if (beanData != null) {
                // The previous source's adapter is destroyed before the next one is built, so
                // failover never leaves two running.
                if (sdkNativeView != null) {
                    sdkNativeView.onDestroy();
                    sdkNativeView = null;
                }


                // Nine ids build an adapter; "147" is skipped explicitly, the same way as an
                // unknown id.
                switch (beanData.getSdkid()) {
                    case "0":
                        sdkNativeView = new EvvitraAdDelegate(context, beanData, -1);
                        break;
                    case "87":
                        sdkNativeView = new BaiduMultiAdapter(context, beanData);
                        break;
                    case "40":
                        sdkNativeView = new GdtAdAdapter(context, beanData);
                        break;
                    case "88":
                        sdkNativeView = new PangleAdAdapter(context, beanData);
                        break;
                    case "109":
                        sdkNativeView = new InMobiAdLoader(context, beanData);
                        break;
                    case "145":
                        sdkNativeView = new SplashViewSdk145(context, beanData);
                        break;
                    case "147":
                        skipSource();
                        return;
                    case "163":
                        sdkNativeView = new MintegralAdapter(context, beanData);
                        break;
                    case "171":
                        sdkNativeView = new BirdAdapter(context, beanData);
                        break;
                    case "173":
                        sdkNativeView = new MeishuAdAdapter(context, beanData);
                        break;

                    default:

                        // Unknown ids move on to the next entry.
                        skipSource();
                        return;
                }

                // Advanced before the request, so the next call tries the following source.
                SdkSum++;
                if (sdkNativeView != null) {
                    // Passes this manager, the size, and the status listener. The status
                    // listener is null unless setNativeAdStatusChangeListener was called.
                    sdkNativeView.requestNative(this, width, height, nativeListener, nativeAdStatusChangeListener);
                }

            } else {
                skipSource();
            }


        }


    }

    /**
     * 跳过当前无法加载的广告源，尝试下一个；已是最后一个时回调失败
     */
    private void skipSource() {
        // Unusable entries are walked through by recursion with getNativeAdData. Example: with
        // entries "147", "40", the first is skipped and the second loads, leaving SdkSum at 2.
        SdkSum++;
        if (SdkSum < dataBeens.size()) {
            getNativeAdData();
        } else {
            AdErrorDispatcher.notifyRequestFailed(adId, 102, "暂无广告Sdkid", nativeListener);
        }
    }

    public boolean isLastRequest() {
        return AdRequestChecker.isExhausted(dataBeens, SdkSum);
    }

    /**
     * The adapter is destroyed first, then the listener, context and shared instance are dropped. Builder
     * calls made afterwards return null.
     */
    public void onDestroy() {
        if (sdkNativeView != null) {
            sdkNativeView.onDestroy();
            sdkNativeView = null;
        }

        if (nativeListener != null) {
            nativeListener = null;

        }
        // With the context null, a list that arrives later stops at the context check; since the
        // listener is also null, nothing is reported.
        context = null;
        if (nativeManager != null) {
            nativeManager = null;

        }
    }

    /**
     * 发起广告请求
     */
    public NativeManager requestFeeds(Activity activity, String id, final NativeListener<NativeFeedsData> listener) {
        // The index restarts at 0 and the id is stored before it is checked. The old adapter stays
        // alive until the next source is built.
        SdkSum = 0;

        context = activity;
        adId = id;
        nativeListener = listener;

        // An empty id is reported through onRequestFailed, while the status 1 and 2 failures below
        // go through onShowFailed.
        if (TextUtils.isEmpty(id)) {
            if (listener != null) {
                listener.onRequestFailed(id, 10, "广告位ID无效");
            }
            return nativeManager;
        }

        // Status 0 with a non-empty list starts the chain, and statuses 1 and 2 map to codes 20
        // and 21. Any other status is forwarded as both code and message; for example, status 7
        // gives code 7 and message "7".
        HttpRequestHelper.fetchMulAd(context, "N", id, 3, new DataCallback<MulAdData>() {
            @Override
            public void onSuccess(MulAdData response) {
                if (response != null) {

                    switch (response.getStatus()) {
                        case 0:
                            // Stored in the field because getNativeAdData and skipSource read the
                            // list from there.
                            dataBeens = response.getData();
                            if (dataBeens == null || dataBeens.isEmpty()) {
                                AdErrorDispatcher.notifyRequestFailed(id, 102, "暂无广告", listener);
                                break;
                            }
                            getNativeAdData();
                            break;

                        case 1:
                            if (listener != null) {
                                listener.onShowFailed(id, 20, "没有配置发送列表");
                            }
                            break;

                        case 2:
                            if (listener != null) {
                                listener.onShowFailed(id, 21, "参数检查不通过，或广告位不是SDK对接");
                            }
                            break;

                        default:
                            int errorCodeOther = response == null ? 102 : response.getStatus();
                            String messageOther = response == null ? "暂无广告" : response.getStatus() + "";
                            AdErrorDispatcher.notifyRequestFailed(id, errorCodeOther, messageOther + "", listener);
                            break;
                    }

                } else {
                    AdErrorDispatcher.notifyRequestFailed(id, 102, "暂无广告", listener);
                }
            }

            @Override
            public void onError(int status, String errorMessage) {
                // Transport failures pass their status and message through unchanged.
                AdErrorDispatcher.notifyRequestFailed(id, status, errorMessage, listener);
            }
        });


        return nativeManager;
    }

    /**
     * The values are only stored here; they reach an adapter when getNativeAdData next asks one to
     * load.
     */
    public NativeManager setImageAcceptedSize(int w, int h) {
        width = w;
        height = h;
        return nativeManager;
    }

    public NativeManager setNativeAdStatusChangeListener(NativeAdStatusChangeListener l) {
        this.nativeAdStatusChangeListener = l;
        return nativeManager;
    }

}
