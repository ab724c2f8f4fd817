/*
 * Runs a vertical-video ad request. loadDrawAd fetches the source entries, and getDrawAdData
 * builds an adapter for the entry at SdkSum and asks it to load with the stored size and count.
 * skipSource steps past entries that build nothing until the list ends, then reports code 102. The
 * size and count set through setImageAcceptedSize and setAdCount are read only when an adapter is
 * asked to load, not when they are set. initDraw reuses the static instance while it is set, so
 * fields such as size and count persist across requests until onDestroy drops that instance.
 */
package cn.evvitra.ad.moudle.draw;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.MulAdBase;
import cn.evvitra.ad.ksadapter.SplashViewSdk145;
import cn.evvitra.ad.adapter.meishu.MeishuAdAdapter;
import cn.evvitra.ad.pangle.PangleAdAdapter;
import cn.evvitra.ad.delegate.EvvitraAdDelegate;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.util.DataCallback;
import cn.evvitra.ad.data.network.util.HttpRequestHelper;
import cn.evvitra.ad.utils.AdContextUtil;
import cn.evvitra.ad.utils.AdErrorDispatcher;

import java.util.List;

import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * 描述：竖版视频
 */
public class DrawManager {

    private static final String TAG = "DrawManager";

    private DrawViewListener drawViewListener;

    /**
     * Instance returned by every builder; kept across initDraw calls and set to null by onDestroy.
     */
    private static DrawManager drawManager = null;

    /**
     * Width and height passed to the adapter; both stay 0 until setImageAcceptedSize is called.
     */
    private int width;

    private int height;

    /**
     * Number of ads asked of the adapter; setAdCount keeps it within 1 to 3, but it stays 0 if
     * setAdCount is never called.
     */
    private int adCount;

    /**
     * Index of the next source in dataBeens; loadDrawAd resets it to 0.
     */
    private int SdkSum;

    /**
     * Adapter of the source now loading; only one is held at a time.
     */
    private MulAdBase sdkDrawView;

    private List<MulAdData.DataBean> dataBeens;

    private Activity context;

    private String adId;

    public static synchronized DrawManager initDraw() {

        if (ADManager.getAppInfo() == null) {
            Log.e(TAG, "SDK未初始化");
        }
        if (drawManager == null) {
            drawManager = new DrawManager();
        }
        return drawManager;
    }

    /**
     * Tries the source at SdkSum. Without a context it reports code 19, and with an empty id code
     * 10. It does nothing when the list is missing or used up.
     */
    public void getDrawAdData() {

        if (context == null) {
            if (drawViewListener != null) {
                drawViewListener.onRequestFailed(adId, 19, "Context is NUll,检查上下文对象");
            }
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            if (drawViewListener != null) {
                drawViewListener.onRequestFailed(adId,
                        10, "广告位ID无效");
            }
            return;
        }

        if (dataBeens != null && SdkSum < dataBeens.size()) {
            MulAdData.DataBean beanData = dataBeens.get(SdkSum);
            // A null entry is skipped like an unknown id.
            if (beanData != null) {
                // The previous source's adapter is destroyed before the next one is built, so
                // failover never leaves two running.
                if (sdkDrawView != null) {
                    sdkDrawView.onDestroy();
                    sdkDrawView = null;
                }


                // Ids "0", "88", "145" and "173" build an adapter. Any other id moves on to the
                // next entry.
                switch (beanData.getSdkid()) {


                    case "0":
                        sdkDrawView = new EvvitraAdDelegate(context, beanData, -1);
                        break;
                    case "88":
                        sdkDrawView = new PangleAdAdapter(context, beanData);
                        break;
                    case "145":
                        sdkDrawView = new SplashViewSdk145(context, beanData);
                        break;
                    case "173":
                        sdkDrawView = new MeishuAdAdapter(context, beanData);
                        break;
                    default:

                        skipSource();
                        return;
                }

                // Advanced before the request, so the next call moves on to the following source.
                SdkSum++;
                if (sdkDrawView != null) {

                    // The manager itself is passed so the adapter's failover continues this chain;
                    // size and count are read at this moment.
                    sdkDrawView.requestDraw(this, width, height, adCount, drawViewListener);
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
        // Unusable entries are walked through by recursion with getDrawAdData. Example: entries
        // with ids "9" and "145" skip the first and load the second, and SdkSum ends at 2.
        SdkSum++;
        if (SdkSum < dataBeens.size()) {
            getDrawAdData();
        } else {
            AdErrorDispatcher.notifyRequestFailed(adId, 102, "暂无广告Sdkid", drawViewListener);
        }
    }

    public boolean isLastRequest() {
        return AdRequestChecker.isExhausted(dataBeens, SdkSum);
    }

    /**
     * 发起广告请求
     */
    public DrawManager loadDrawAd(Activity activity, String id, DrawViewListener listener) {

        // The id is stored before it is checked, so even an empty id replaces the previous one.
        // The old adapter is not destroyed here but when the next source is built.
        SdkSum = 0;

        context = activity;
        adId = id;
        drawViewListener = listener;

        if (TextUtils.isEmpty(id)) {
            if (listener != null) {
                listener.onRequestFailed(id, 10, "广告位ID无效");
            }
            return drawManager;
        }

        // Status 0 with a non-empty list starts the chain, and statuses 1 and 2 map to codes 20
        // and 21. Other statuses are forwarded as both code and message text.
        HttpRequestHelper.fetchMulAd(context, "N", id, 15, new DataCallback<MulAdData>() {
            @Override
            public void onSuccess(MulAdData response) {
                if (response != null) {

                    switch (response.getStatus()) {
                        case 0:
                            // Stored in the field because getDrawAdData and skipSource read the
                            // list from there.
                            dataBeens = response.getData();
                            if (dataBeens == null || dataBeens.isEmpty()) {
                                AdErrorDispatcher.notifyRequestFailed(id, 102, "暂无广告", listener);
                                break;
                            }
                            getDrawAdData();
                            break;

                        case 1:
                            if (listener != null) {
                                listener.onRequestFailed(id, 20, "没有配置发送列表");
                            }
                            break;

                        case 2:
                            if (listener != null) {
                                listener.onRequestFailed(id, 21, "参数检查不通过，或广告位不是SDK对接");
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
                AdErrorDispatcher.notifyRequestFailed(id, status, errorMessage, listener);
            }
        });

        return drawManager;
    }


    /**
     * 设置竖版视频的宽高
     *
     * @param w 宽
     * @param h 高
     * @return DrawManager
     */
    public DrawManager setImageAcceptedSize(int w, int h) {

        width = w;
        height = h;

        return drawManager;
    }

    /**
     * 请求广告条数，限制在1到3条之间
     *
     * @param count 广告条数
     * @return DrawManager
     */
    public DrawManager setAdCount(int count) {

        // Example: 0 or a negative count becomes 1, and 5 becomes 3; values 1 to 3 are kept as
        // given.
        adCount = count;
        if (adCount <= 0) {
            adCount = 1;
        }
        if (adCount > 3) {
            adCount = 3;
        }

        return drawManager;
    }

    /**
     * Draw files are cleared for the stored context only when an adapter exists. The listener and
     * context fields are left set, while the shared instance is dropped, so builders on this
     * object return null until initDraw makes a new one.
     */
    public void onDestroy() {

        if (sdkDrawView != null) {
            sdkDrawView.onDestroy();
            AdContextUtil.clearDrawFiles(context);
            sdkDrawView = null;
        }

        if (drawManager != null) {
            drawManager = null;
        }
    }
}
