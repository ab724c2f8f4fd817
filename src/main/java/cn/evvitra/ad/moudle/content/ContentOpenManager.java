/*
 * Runs a feed-ad request for one placement. getContentView stores the activity, id and listener
 * and fetches a list of source entries; on status 0 it hands the list to getContentAdData.
 * getContentAdData builds an adapter for the entry at index SdkSum, advances the index and asks
 * that adapter to load, passing this manager so the adapter can call back into the chain.
 * skipSource steps past entries that build nothing and reports code 102 when the list ends. The
 * list, index, context, listener and live adapter are fields shared by these steps, and each new
 * request resets the index to 0.
 */
package cn.evvitra.ad.moudle.content;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.MulAdBase;
import cn.evvitra.ad.ksadapter.SplashViewSdk145;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.util.DataCallback;
import cn.evvitra.ad.data.network.util.HttpRequestHelper;
import cn.evvitra.ad.utils.AdErrorDispatcher;
import cn.evvitra.ad.utils.LogUtil;

import java.util.List;

import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * @Description:信息流
 */

public class ContentOpenManager {

    /**
     * Instance returned by every builder method; initContent replaces it and onDestroy sets it to
     * null.
     */
    private static ContentOpenManager contentManager = null;

    private static final String TAG = "ContentOpenManager";
    private Activity context;

    private String adId;

    /**
     * Index into dataBeens of the next source to try; 0 at the start of a request, equal to the
     * list size once every source has been tried.
     */
    private int SdkSum = 0;

    /**
     * Adapter of the source now loading; the old one is destroyed before a new one is assigned, so
     * at most one is held.
     */
    private MulAdBase contentBaseView;

    private ContentViewListener contentViewListener;

    /**
     * Source entries from the last successful fetch, tried in list order.
     */
    private List<MulAdData.DataBean> dataBeens;

    /**
     * A missing app info is only logged; the manager is still created. Each call builds a new
     * instance, and the builders return only the newest one.
     */
    public static synchronized ContentOpenManager initContent() {


        if (ADManager.getAppInfo() == null) {
            Log.e(TAG, "SDK未初始化");
        }

        contentManager = new ContentOpenManager();
        return contentManager;
    }


    /**
     * Tries the source at SdkSum. Without a context it reports code 19, and with an empty id code
     * 10. When the list is null or already used up it does nothing and reports nothing.
     */
    public void getContentAdData() {
        if (context == null) {
            if (contentViewListener != null) {
                contentViewListener.onRequestFailed(adId, 19, "Context is NUll,检查上下文对象");
            }
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            if (contentViewListener != null) {
                contentViewListener.onRequestFailed(adId, 10, "广告位ID无效");
            }
            return;
        }

        // A null entry is skipped like an unknown id.
        if (dataBeens != null && SdkSum < dataBeens.size()) {
            MulAdData.DataBean beanData = dataBeens.get(SdkSum);
            if (beanData != null) {
                // The previous source's adapter is destroyed before a new one is built, so a
                // failover leaves no earlier adapter running.
                if (contentBaseView != null) {
                    contentBaseView.onDestroy();
                    contentBaseView = null;
                }
                String sdkid = beanData.getSdkid();

                // Only sdkid "145" builds an adapter here. Any other id moves on to the next entry.
                switch (sdkid) {
                    case "145":
                        contentBaseView = new SplashViewSdk145(context, beanData);
                        break;
                    default:
                        skipSource();
                        return;
                }

                // Advanced before the request, so the next call moves on to the following source.
                SdkSum++;
                if (contentBaseView != null) {
                    // This manager is passed, so failover advances the one that made the request.
                    contentBaseView.requestContent(this, contentViewListener);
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
        // A run of unusable entries is walked through by recursion with getContentAdData. Example:
        // with three entries and SdkSum at 2, the increment gives 3, which is not below 3, so code
        // 102 is reported instead of another attempt.
        SdkSum++;
        if (SdkSum < dataBeens.size()) {
            getContentAdData();
        } else {
            AdErrorDispatcher.notifyRequestFailed(adId, 102, "暂无广告Sdkid", contentViewListener);
        }
    }


    /**
     * ads Request
     *
     * @param activity 上下文
     * @param adPID    开发者广告参数
     * @param listener 广告监听
     */

    public ContentOpenManager getContentView(Activity activity, String adPID,
                                             final ContentViewListener listener) {
        // A new request starts again from the first source, and the previous adapter is destroyed
        // before the id is checked.
        SdkSum = 0;
        context = activity;
        contentViewListener = listener;

        if (contentBaseView != null) {
            contentBaseView.onDestroy();
            contentBaseView = null;
        }


        // An empty id fails at once with code 10 and no fetch; adId keeps its earlier value
        // because it is only assigned after this check.
        if (TextUtils.isEmpty(adPID)) {
            if (listener != null) {
                listener.onRequestFailed(adPID, 10, "广告位ID无效");
            }
            return contentManager;
        }
        adId = adPID;

        // Status 0 with a non-empty list starts the source chain, and statuses 1 and 2 map to
        // codes 20 and 21. Any other status is passed on as both code and message; for example,
        // status 5 gives code 5 and message "5".
        HttpRequestHelper.fetchMulAd(context, "B", adPID, 17, new DataCallback<MulAdData>() {
            @Override
            public void onSuccess(MulAdData response) {
                if (response != null) {
                    LogUtil.logDebug(TAG, "onSuccess" + response.getStatus());

                    switch (response.getStatus()) {
                        case 0:
                            // The list is stored in the field first, since getContentAdData and
                            // skipSource both read it from there.
                            dataBeens = response.getData();
                            if (dataBeens == null || dataBeens.isEmpty()) {
                                AdErrorDispatcher.notifyRequestFailed(adPID, 102, "暂无广告", listener);
                                break;
                            }
                            getContentAdData();
                            break;

                        case 1:
                            if (listener != null) {
                                listener.onRequestFailed(adPID, 20, "没有配置发送列表");
                            }
                            break;

                        case 2:
                            if (listener != null) {
                                listener.onRequestFailed(adPID, 21, "参数检查不通过，或广告位不是SDK对接");
                            }
                            break;

                        default:
                            int errorCodeOther = response == null ? 102 : response.getStatus();
                            String messageOther = response == null ? "暂无广告" : response.getStatus() + "";
                            Log.e(TAG, "onSuccess errorCode" + errorCodeOther + "++" + messageOther);
                            AdErrorDispatcher.notifyRequestFailed(adPID, errorCodeOther, messageOther + "", listener);
                            break;
                    }

                } else {
                    AdErrorDispatcher.notifyRequestFailed(adPID, 102, "暂无广告", listener);
                }
            }

            @Override
            public void onError(int status, String errorMessage) {

                LogUtil.logDebug(TAG, "onFail" + status + "++" + errorMessage);

                // Transport failures pass their status and message through unchanged.
                AdErrorDispatcher.notifyRequestFailed(adPID, status, errorMessage, listener);
            }
        });

        return contentManager;
    }

    /**
     * Delegates to AdRequestChecker.isExhausted with the list and index. Because SdkSum is
     * advanced before each request, the index passed is already one past the source now loading.
     */
    public boolean isLastRequest() {
        return AdRequestChecker.isExhausted(dataBeens, SdkSum);
    }

    /**
     * Destroys the live adapter and drops the listener, the context and the shared instance.
     * Builder calls made afterwards return null.
     */
    public void onDestroy() {
        if (contentBaseView != null) {
            contentBaseView.onDestroy();
            contentBaseView = null;
        }
        if (contentViewListener != null) {
            contentViewListener = null;

        }
        // A list that arrives afterwards builds no adapter.
        context = null;
        if (contentManager != null) {
            contentManager = null;

        }
    }
}
