/*
 * Runs a banner ad request for one slot as a waterfall over a server-supplied list of ad sources,
 * each mapped by its sdkid to an adapter. Callers set the container, size and scaling through the
 * chained setters, then call getBannerView to load and show, or call loadBannerView to load only
 * and later showBannerView. After the fetch succeeds, getBannerAdData builds the adapter for the
 * entry at the cursor, advances the cursor and starts the request. skipSource steps past entries
 * with no known adapter and reports 102 after the last one. All state lives on the instance
 * initBanner creates, and onDestroy releases the current adapter.
 */
package cn.evvitra.ad.moudle.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.MulAdBase;
import cn.evvitra.ad.baidu.BaiduMultiAdapter;
import cn.evvitra.ad.adapter.BirdAdapter;
import cn.evvitra.ad.adapter.meishu.MeishuAdAdapter;
import cn.evvitra.ad.coral.CoralAdProvider;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.util.DataCallback;
import cn.evvitra.ad.data.network.util.HttpRequestHelper;
import cn.evvitra.ad.delegate.EvvitraAdDelegate;
import cn.evvitra.ad.gdt.GdtAdAdapter;
import cn.evvitra.ad.hytt.BannerSplashAdapter;
import cn.evvitra.ad.inmobi.InMobiAdLoader;
import cn.evvitra.ad.mintegral.MintegralAdapter;
import cn.evvitra.ad.pangle.PangleAdAdapter;
import cn.evvitra.ad.utils.AdErrorDispatcher;
import cn.evvitra.ad.utils.LogUtil;

import java.util.List;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.banner.VlionBaseView;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData.DataBean;

public class BannerManager {
    /**
     * Replaced on every initBanner call; the setters return this field, so chained calls reach the
     * most recently created manager.
     */
    private static BannerManager bannerManager;
    private static final String TAG = BannerManager.class.getSimpleName();

    /**
     * Unlike a lazy singleton, this always builds a new manager, so each call starts with isLoad
     * false, no list and a zero cursor.
     */
    public static synchronized BannerManager initBanner() {
        if (ADManager.getAppInfo() == null) {
            Log.e(TAG, "SDK未初始化");
        }
        bannerManager = new BannerManager();
        return bannerManager;
    }

    //当前轮询的SDKsID
    private int SdkSum = 0;
    private int failedResourceId;
    private Activity context;
    private ViewGroup bannerContainer;
    private int width, height;
    private int adScalingModel;
    /**
     * Set by loadBannerView and never cleared in this class, so after one load-only call, later
     * getBannerView calls on the same manager also load without showing.
     */
    private boolean isLoad = false;
    private VlionBaseView bannerBaseView;
    /**
     * Adapter for the current source; each new attempt and each new getBannerView destroys the
     * previous one first.
     */
    private MulAdBase sdkBannerView;

    /**
     * 设置加载广告的失败显示的view
     */
    private BannerManager setFailedResourceId(int mFailedResourceId) {
        this.failedResourceId = mFailedResourceId;
        return bannerManager;
    }

    /**
     * 获取广告位数据
     */
    public void getBannerAdData() {
        // This is also reached from the fetch callback after onDestroy has cleared the context;
        // the listener is null by then as well, so the stop is silent.
        if (context == null) {
            if (bannerViewListener != null) {
                bannerViewListener.onShowFailed(adId, 19, "Context is NUll,检查上下文对象");
            }
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            if (bannerViewListener != null) {
                bannerViewListener.onShowFailed(adId, 10, "广告位ID无效");
            }
            return;
        }
        //判断单个广告是否请求结束，如果没请求结束，请求下一个广告
        if (dataBeens != null && SdkSum < dataBeens.size()) {
            //拿到多方数据
            DataBean dataBean = dataBeens.get(SdkSum);
            if (dataBean != null) {
                // 销毁之前的广告
                if (sdkBannerView != null) {
                    sdkBannerView.onDestroy();
                    sdkBannerView = null;
                }
                String sdkid = dataBean.getSdkid();
                // Example: for the list ["147","40"], the first entry keeps 100 and is skipped,
                // then the second builds a GdtAdAdapter and the cursor ends at 2.
                int checkLoad = 100;
                //默认为没有可加载的广告
                switch (sdkid) {
                    case "0":
                        // Only this adapter takes the scaling mode; the others get just the
                        // context and the entry.
                        sdkBannerView = new EvvitraAdDelegate(context, dataBean, adScalingModel);
                        checkLoad = 0;
                        break;
                    case "87":
                        sdkBannerView = new BaiduMultiAdapter(context, dataBean);
                        checkLoad = 87;
                        break;
                    case "163":
                        sdkBannerView = new MintegralAdapter(context, dataBean);
                        checkLoad = 163;
                        break;
                    case "40":
                        sdkBannerView = new GdtAdAdapter(context, dataBean);
                        checkLoad = 40;
                        break;
                    case "176":
                        sdkBannerView = new CoralAdProvider(context, dataBean);
                        checkLoad = 176;
                        break;
                    case "88":
                        sdkBannerView = new PangleAdAdapter(context, dataBean);
                        checkLoad = 88;
                        break;
                    case "173":
                        sdkBannerView = new MeishuAdAdapter(context, dataBean);
                        checkLoad = 173;
                        break;
                    case "109":
                        sdkBannerView = new InMobiAdLoader(context, dataBean);
                        checkLoad = 153;
                        break;
                    case "153":
                        sdkBannerView = new BannerSplashAdapter(context, dataBean);
                        checkLoad = 153;
                        break;
                    case "171":
                        sdkBannerView = new BirdAdapter(context, dataBean);
                        checkLoad = 171;
                        break;

                    default:
                        break;
                }
                // Every checkLoad value set above must be listed here, or a source that was
                // created would also be skipped. Only the unset value 100 (an unknown id or "147")
                // reaches the default, which moves on to the next entry.
                switch (checkLoad) {
                    case 0:
                    case 87:
                    case 163:
                    case 40:
                    case 173:
                    case 153:
                    case 88:
                    case 109:
                    case 171:
                    case 176:
                        break;
                    default:
                        skipSource();
                        return;
                }
                // Advanced before the request so that any re-entry into this method continues with
                // the next entry.
                SdkSum++;//json指针自增
                //加载显示
                if (isLoad) {
                    //只加载不显示
                    if (sdkBannerView != null) {
                        // Load only: the adapter gets no container here and is shown later through
                        // showBannerView.
                        sdkBannerView.requestBannerWithManager(this, width, height, bannerViewListener);
                    }
                } else {
                    //加载并显示
                    if (sdkBannerView != null) {
                        // Load and show: the adapter receives the container stored through
                        // setBannerContainer.
                        sdkBannerView.requestBanner(bannerContainer, this, width, height, bannerViewListener);
                    }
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
        // Example: with 2 entries and the cursor at 1, the cursor becomes 2, which is not below 2,
        // so failure 102 goes to the listener instead of another attempt.
        SdkSum++;
        if (SdkSum < dataBeens.size()) {
            getBannerAdData();
        } else {
            AdErrorDispatcher.notifyRequestFailed(adId, 102, "暂无广告Sdkid", bannerViewListener);
        }
    }

    /**
     * Read only when an EvvitraAdDelegate is built, so it must be set before the source list
     * arrives.
     */
    public BannerManager setAdScalingModel(int adScalingModel) {
        this.adScalingModel = adScalingModel;
        return bannerManager;
    }

    /**
     * Width and height go unchanged into every adapter's request call.
     */
    public BannerManager setImageAcceptedSize(int width, int height) {
        this.width = width;
        this.height = height;
        return bannerManager;
    }

    /**
     * Required: getBannerView rejects a null container with code 10, even in load-only mode.
     */
    public BannerManager setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
        return bannerManager;
    }

    //广告位
    private String adId;
    //上游监听
    private BannerViewListener bannerViewListener;
    /**
     * 请求接口返回广告数据
     */
    private List<DataBean> dataBeens;

    /**
     * 获取BannerView
     */
    public BannerManager getBannerView(Activity context, String posId, BannerViewListener bannerViewListener) {
        // The cursor is reset and any earlier adapter destroyed before validating, so a rejected
        // call still drops the previous banner.
        SdkSum = 0;
        if (bannerBaseView != null) {
            bannerBaseView.onDestroy();
            bannerBaseView = null;
        }
        if (sdkBannerView != null) {
            sdkBannerView.onDestroy();
            sdkBannerView = null;
        }
        // A missing container is reported with the same code 10 and message as an empty id; the
        // new listener is used directly because the field is not yet updated.
        if (TextUtils.isEmpty(posId) || bannerContainer == null) {
            if (bannerViewListener != null) {
                bannerViewListener.onShowFailed(posId, 10, "广告位ID无效");
            }
            return bannerManager;
        }
        // Context, id and listener are stored only after validation, so a rejected call leaves the
        // previous values in place.
        this.context = context;
        //广告位
        this.adId = posId;
        this.bannerViewListener = bannerViewListener;
        //获取多方数据
        HttpRequestHelper.fetchMulAd(context, "B", posId, 0, new DataCallback<MulAdData>() {
            @Override
            public void onSuccess(MulAdData data) {
                // A null response reports 102, as an empty list does.
                if (data != null) {
                    LogUtil.logDebug(TAG, "onSuccess" + data.getStatus());
                    switch (data.getStatus()) {
                        case 0:
                            //成功
                            dataBeens = data.getData();
                            // A status of 0 with no entries reports 102 instead of starting the
                            // waterfall.
                            if (dataBeens == null || dataBeens.isEmpty()) {
                                AdErrorDispatcher.notifyRequestFailed(posId, 102, "暂无广告", bannerViewListener);
                                break;
                            }
                            getBannerAdData();
                            break;
                        case 1:
                            //没有搭建发送列表
                            if (bannerViewListener != null) {
                                // Statuses 1 and 2 report codes 20 and 21 through onShowFailed
                                // directly, not through the dispatcher.
                                bannerViewListener.onShowFailed(posId, 20, "没有配置发送列表");
                            }
                            break;
                        case 2:
                            //参数检查不通过，或广告位不是SDK对接
                            if (bannerViewListener != null) {
                                bannerViewListener.onShowFailed(posId, 21, "参数检查不通过，或广告位不是SDK对接");
                            }
                            break;
                        default:
                            // Other statuses become both code and message; for example, status 7
                            // gives code 7 with message "7".
                            int errorCode = data == null ? 102 : data.getStatus();
                            String msg = data == null ? "暂无广告" : data.getStatus() + "";
                            Log.e(TAG, "onSuccess errorCode" + errorCode + "++" + msg);
                            AdErrorDispatcher.notifyRequestFailed(posId, errorCode, msg + "", bannerViewListener);
                            break;
                    }
                } else {
                    AdErrorDispatcher.notifyRequestFailed(posId, 102, "暂无广告", bannerViewListener);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.logDebug(TAG, "onFail" + errorCode + "++" + errorMsg);
                // Network errors pass through with their own code and message.
                AdErrorDispatcher.notifyRequestFailed(posId, errorCode, errorMsg, bannerViewListener);
            }
        });
        return bannerManager;
    }

    public boolean isLastRequest() {
        // Passes the list and cursor; the cursor already points one past the source being
        // requested.
        return AdRequestChecker.isExhausted(dataBeens, SdkSum);
    }


    /**
     * Sets load-only mode first so the waterfall uses requestBannerWithManager; the container must
     * still be set beforehand.
     */
    public BannerManager loadBannerView(Activity activity, String adId, BannerViewListener bannerViewListener) {
        isLoad = true;
        getBannerView(activity, adId, bannerViewListener);
        return bannerManager;
    }

    /**
     * 显示
     */
    public BannerManager showBannerView() {
        // Hands the stored container and listener to the current adapter; before any adapter
        // exists it does nothing.
        if (sdkBannerView != null) {
            sdkBannerView.showBanner(bannerContainer,bannerViewListener);
        }
        return bannerManager;
    }

    /**
     * 释放全部资源
     */
    public void onDestroy() {
        // Both views are destroyed before the listener is cleared.
        if (bannerBaseView != null) {
            bannerBaseView.onDestroy();
            bannerBaseView = null;
        }
        if (sdkBannerView != null) {
            sdkBannerView.onDestroy();
            sdkBannerView = null;
        }
        if (bannerViewListener != null) {
            bannerViewListener = null;
        }
        // A list that arrives afterwards builds no adapter.
        context = null;
        // After this the static field is empty, so a new manager must come from initBanner.
        if (bannerManager != null) {
            bannerManager = null;
        }
    }
}
