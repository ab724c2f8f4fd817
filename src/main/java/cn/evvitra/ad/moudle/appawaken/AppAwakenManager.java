/*
 * Runs an app-awaken ad request for one ad slot as a waterfall over a server-supplied list of ad
 * sources. getAppAwakenView resets the cursor, stores the activity and listener, and fetches the
 * source list. On status 0 with a non-empty list it calls getAppAwakenData, which builds an
 * adapter for the entry at the cursor, advances the cursor and starts the request, while
 * skipSource steps past entries it cannot build. One shared instance holds the cursor, list,
 * current adapter and callbacks, so setBuilder and setAppAwakenCustomDataCallBack should run
 * before the list arrives; isReady and showDialog then act on the current adapter.
 */
package cn.evvitra.ad.moudle.appawaken;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.MulAdBase;
import cn.evvitra.ad.config.AdConfigBuilder;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.util.DataCallback;
import cn.evvitra.ad.data.network.util.HttpRequestHelper;
import cn.evvitra.ad.delegate.EvvitraAdDelegate;
import cn.evvitra.ad.interfaces.AppAwakenCustomDataCallBack;
import cn.evvitra.ad.utils.AdErrorDispatcher;
import cn.evvitra.ad.utils.LogUtil;

import java.util.List;

import show.vion.cn.vlion_ad_inter.appawaken.AppAwakenViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData.DataBean;

public class AppAwakenManager {
    /**
     * Shared instance, created lazily by getInstance and cleared by onDestroy, so the next
     * getInstance after a destroy builds a fresh manager.
     */
    private static AppAwakenManager appAwakenManager;
    private static final String TAG = AppAwakenManager.class.getSimpleName();
    private Activity context;
    /**
     * Handed to each EvvitraAdDelegate when it is built; a later setBuilder does not reach an
     * adapter that already exists.
     */
    private AdConfigBuilder builder;
    //当前轮询的SDKsID
    private int SdkSum = 0;

    /**
     * 多方广告基类
     */
    private MulAdBase appAwakenBaseView;
    //多方数据
    private List<DataBean> dataBeens;
    //广告位id和上游的监听
    private String adId;
    private AppAwakenViewListener appAwakenViewListener;
    //宿主的广告回调
    private AppAwakenCustomDataCallBack appAwakenCustomDataCallBack;

    /**
     * A missing app info is only logged; the instance is still created and returned, so callers
     * are not stopped here.
     */
    public static synchronized AppAwakenManager getInstance() {
        if (ADManager.getAppInfo() == null) {
            Log.e(TAG, "SDK未初始化");
        }
        if (appAwakenManager == null) {
            appAwakenManager = new AppAwakenManager();
        }
        return appAwakenManager;
    }

    public AppAwakenCustomDataCallBack getAppAwakenCustomDataCallBack() {
        return appAwakenCustomDataCallBack;
    }

    /**
     * 请求当前轮询位置的广告
     */
    public void getAppAwakenData() {
        // This is also reached from the fetch callback after onDestroy has cleared the context;
        // the listener is cleared too then, so the stop is silent.
        if (context == null) {
            if (appAwakenViewListener != null) {
                appAwakenViewListener.onRequestFailed(adId, 19, "Context is NUll,检查上下文对象");
            }
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            if (appAwakenViewListener != null) {
                appAwakenViewListener.onRequestFailed(adId, 10, "广告位ID无效");
            }
            return;
        }
        //判断单个广告是否请求结束，如果没请求结束，请求下一个广告
        if (dataBeens != null && SdkSum < dataBeens.size()) {
            //拿到多方数据
            DataBean dataBean = dataBeens.get(SdkSum);
            // A null entry is skipped like an unknown id.
            if (dataBean != null) {
                // 销毁之前的广告
                if (appAwakenBaseView != null) {
                    appAwakenBaseView.onDestroy();
                    appAwakenBaseView = null;
                }
                String sdkid = dataBean.getSdkid();
                // Stays 100 unless the sdkid is "0". Example: for the list ["7","0"], entry "7"
                // keeps 100, skipSource moves the cursor to 1 and re-enters, and "0" builds the
                // delegate, leaving the cursor at 2.
                int checkLoad = 100;
                //默认为没有可加载的广告
                switch (sdkid) {
                    case "0":
                        // Built with a fixed mode value and given the builder and custom data
                        // callback as they stand at this moment.
                        appAwakenBaseView = new EvvitraAdDelegate(context, dataBean, 4097);
                        appAwakenBaseView.setAdConfigBuilder(builder);
                        appAwakenBaseView.setCustomDataCallBack(appAwakenCustomDataCallBack);
                        checkLoad = 0;
                        break;
                }
                switch (checkLoad) {
                    case 0:
                        break;
                    default:
                        skipSource();
                        return;
                }
                // Advanced before the request starts, so any later call into getAppAwakenData
                // resumes at the next entry rather than retrying this one.
                SdkSum++;//json指针自增
                if (appAwakenBaseView != null) {
                    // The adapter receives this manager together with the upstream listener.
                    appAwakenBaseView.requestAppAwaken(this, appAwakenViewListener);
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
        // Callers reach this only with a non-null list. Example: with 3 entries and the cursor at
        // 2, the cursor becomes 3, which is not below 3, so failure 102 is sent instead of another
        // attempt.
        SdkSum++;
        if (SdkSum < dataBeens.size()) {
            getAppAwakenData();
        } else {
            AdErrorDispatcher.notifyRequestFailed(adId, 102, "暂无广告Sdkid", appAwakenViewListener);
        }
    }

    /**
     * 请求唤醒广告数据
     */
    public AppAwakenManager getAppAwakenView(Activity context, String posId, AppAwakenViewListener appAwakenViewListener) {
        // The cursor, context and listener are replaced and the old adapter destroyed before the
        // id check, so even a rejected call reports through the new listener.
        SdkSum = 0;
        this.context = context;
        this.appAwakenViewListener = appAwakenViewListener;
        if (appAwakenBaseView != null) {
            appAwakenBaseView.onDestroy();
            appAwakenBaseView = null;
        }
        if (TextUtils.isEmpty(posId)) {
            if (appAwakenViewListener != null) {
                appAwakenViewListener.onRequestFailed(posId, 10, "广告位ID无效");
            }
            return appAwakenManager;
        }
        // Set only after the check, so an empty posId leaves the previous adId in place.
        this.adId = posId;
        //获取多方数据
        HttpRequestHelper.fetchMulAd(context, "B", posId, 31, new DataCallback<MulAdData>() {
            @Override
            public void onSuccess(MulAdData data) {
                // A null response reports 102, as an empty list does.
                if (data != null) {
                    LogUtil.logDebug(TAG, "onSuccess" + data.getStatus());
                    switch (data.getStatus()) {
                        case 0:
                            //成功
                            dataBeens = data.getData();
                            // A status of 0 with no entries reports 102 rather than starting the
                            // waterfall.
                            if (dataBeens == null || dataBeens.isEmpty()) {
                                AdErrorDispatcher.notifyRequestFailed(posId, 102, "暂无广告", appAwakenViewListener);
                                break;
                            }
                            getAppAwakenData();
                            break;
                        case 1:
                            //没有搭建发送列表
                            if (appAwakenViewListener != null) {
                                // Statuses 1 and 2 report codes 20 and 21 straight to the
                                // listener, not through the dispatcher.
                                appAwakenViewListener.onRequestFailed(posId, 20, "没有配置发送列表");
                            }
                            break;
                        case 2:
                            //参数检查不通过，或广告位不是SDK对接
                            if (appAwakenViewListener != null) {
                                appAwakenViewListener.onRequestFailed(posId, 21, "参数检查不通过，或广告位不是SDK对接");
                            }
                            break;
                        default:
                            // Any other status becomes both code and message; for example, status
                            // 5 gives code 5 with message "5".
                            int errorCode = data == null ? 102 : data.getStatus();
                            String msg = data == null ? "暂无广告" : data.getStatus() + "";
                            Log.e(TAG, "onSuccess errorCode" + errorCode + "++" + msg);
                            AdErrorDispatcher.notifyRequestFailed(posId, errorCode, msg + "", appAwakenViewListener);
                            break;
                    }
                } else {
                    AdErrorDispatcher.notifyRequestFailed(posId, 102, "暂无广告", appAwakenViewListener);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.logDebug(TAG, "onFail" + errorCode + "++" + errorMsg);
                // Network errors keep their own code and message.
                AdErrorDispatcher.notifyRequestFailed(posId, errorCode, errorMsg, appAwakenViewListener);
            }
        });
        return appAwakenManager;
    }

    /**
     * 是否为最后一次请求
     */
    public boolean isLastRequest() {
        // Passes the list and cursor; because the cursor is advanced before each request, it
        // points one past the source now loading.
        return AdRequestChecker.isExhausted(dataBeens, SdkSum);
    }

    /**
     * 是否可以显示弹窗
     */
    public boolean isReady() {
        // Only a EvvitraAdDelegate can report ready; any other source type returns false.
        if (appAwakenBaseView != null) {
            if (appAwakenBaseView instanceof EvvitraAdDelegate) {
                return ((EvvitraAdDelegate) appAwakenBaseView).hasAdData();
            }
        }
        return false;
    }

    /**
     * 释放全部资源
     */
    public void onDestroy() {
        if (this.appAwakenViewListener != null) {
            this.appAwakenViewListener = null;
        }
        // A list that arrives afterwards builds no adapter.
        context = null;
        // Clearing the static field makes the next getInstance create a new manager; this object
        // keeps its list and cursor.
        if (appAwakenManager != null) {
            appAwakenManager = null;
        }
        if (appAwakenBaseView != null) {
            appAwakenBaseView.onDestroy();
        }
    }


    /**
     * Read only when an EvvitraAdDelegate is built, so it must be set before the source list
     * arrives.
     */
    public void setAppAwakenCustomDataCallBack(AppAwakenCustomDataCallBack appAwakenCustomDataCallBack) {
        this.appAwakenCustomDataCallBack = appAwakenCustomDataCallBack;
    }

    /**
     * Returns the static instance rather than this for chaining.
     */
    public AppAwakenManager setBuilder(AdConfigBuilder builder) {
        this.builder = builder;
        return appAwakenManager;
    }

    /**
     * 展示弹窗
     */
    public void showDialog() {
        // Does nothing unless the current adapter is an EvvitraAdDelegate; isReady tells whether
        // that delegate has data to show.
        if (appAwakenBaseView != null) {
            if (appAwakenBaseView instanceof EvvitraAdDelegate) {
                ((EvvitraAdDelegate) appAwakenBaseView).showAppAwakenDialog();
            }
        }
    }
}
