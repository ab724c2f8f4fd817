/*
 * Fetches a ranked list of ad sources for an interstitial ("spot") slot and tries them one at a
 * time, building the adapter that matches each source's sdkid. showSpot resets the cursor SdkSum,
 * stores the context, slot id and listener, and requests the list; loadSpotView does the same
 * after setting isLoad. On status 0 the list is kept in dataBeens and getSpotAdData starts the
 * adapter for the source at the cursor, destroying the previous adapter and advancing the cursor.
 * Null entries and unknown sdkids go through skipSource, which reports code 102 once the list is
 * used up. Sizes and scaling mode must be set before the request, since they are read when an
 * adapter is built or asked for an ad.
 */
package cn.evvitra.ad.moudle.spot;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.evvitra.ad.baidu.BaiduMultiAdapter;
import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.MulAdBase;
import cn.evvitra.ad.adapter.BirdAdapter;
import cn.evvitra.ad.coral.CoralAdProvider;
import cn.evvitra.ad.gdt.GdtAdAdapter;
import cn.evvitra.ad.inmobi.InMobiAdLoader;
import cn.evvitra.ad.adapter.meishu.MeishuAdAdapter;
import cn.evvitra.ad.mintegral.MintegralAdapter;
import cn.evvitra.ad.pangle.PangleAdAdapter;
import cn.evvitra.ad.delegate.EvvitraAdDelegate;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.util.DataCallback;
import cn.evvitra.ad.data.network.util.HttpRequestHelper;
import cn.evvitra.ad.utils.AdErrorDispatcher;

import java.util.List;

import show.vion.cn.vlion_ad_inter.banner.VlionBaseView;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

public class SpotManager {

    private static final String TAG = SpotManager.class.getSimpleName();

    /**
     * Requested image size, passed to every adapter request; both stay 0 until
     * setImageAcceptedSize is called.
     */
    private int width, height;
    /**
     * The lifecycle methods forward to this view only while it is non-null.
     */
    private VlionBaseView spotBaseView;
    private Activity context;
    private String adId, clickid;
    private SpotViewListener spotListener;
    private int SdkSum = 0;//循环数，当前发起请求的广告是第几个
    /**
     * The adapter for the source most recently tried; only one exists at a time, and showSpotView
     * displays through it.
     */
    private MulAdBase sdkSpotView;
    /**
     * Shared instance returned by initSpot, the setters and showSpot; onDestroy clears it only
     * while it still refers to the instance being destroyed.
     */
    private static SpotManager spotManager;
    /**
     * Sources in the order they are tried; null until the first status-0 response.
     */
    private List<MulAdData.DataBean> dataBeens;
    /**
     * Read only when building the sdkid "0" adapter.
     */
    private int adScalingModel;
    /**
     * When true, adapters are asked through requestSpotWithManager instead of requestSpot;
     * loadSpotView sets it.
     */
    private boolean isLoad = false;
    private int imgErrorId;

    /**
     * 创建新的实例，已有的实例会先被销毁
     *
     * @return 新的实例
     */
    public synchronized static SpotManager initSpot() {
        // Only logs; the instance is still created when app info is missing.
        if (ADManager.getAppInfo() == null) {
            Log.e(TAG, "SDK未初始化");
        }

        // Destroying the old instance first releases its adapter, view and listener before the
        // static field is overwritten.
        if (spotManager != null) {
            spotManager.onDestroy();
            spotManager = null;
        }
        spotManager = new SpotManager();
        return spotManager;
    }

    private SpotManager setImgErrorId(int imgErrorId) {
        this.imgErrorId = imgErrorId;
        return spotManager;
    }

    /**
     * 按当前序号取出广告源，交给对应的 MulAdBase 发起请求
     */
    public void getSpotAdData() {
        // After onDestroy both context and listener are null, so a late call ends here with no
        // callback.
        if (context == null) {
            if (spotListener != null) {
                spotListener.onShowFailed(adId, 19, "Context is NUll,检查上下文对象");
            }
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            if (spotListener != null) {
                spotListener.onShowFailed(adId, 10, "广告位ID无效");
            }
            return;
        }
        // A null list means no fetch has succeeded yet; nothing is reported here.
        if (dataBeens == null) {
            return;
        }
        // A cursor past the end returns silently; running out of sources is reported by skipSource
        // instead.
        if (SdkSum >= dataBeens.size()) {
            return;
        }
        MulAdData.DataBean data = dataBeens.get(SdkSum);//按序取当前的广告源
        if (data == null) {
            skipSource();
            return;
        }

        //销毁上一个广告源
        if (sdkSpotView != null) {
            // Destroyed before the next one is built, so two sources never run together.
            sdkSpotView.onDestroy();
            sdkSpotView = null;
        }
        Log.e(TAG, "data.getSdkid()=" + data.getSdkid());
        // The sdkid is matched as a string; "147" and any unlisted id are skipped. For example,
        // with sources ["147", "88"] the first call skips to index 1, builds GdtAdAdapter and
        // leaves SdkSum at 2.
        switch (data.getSdkid()) {
            case "0":
                sdkSpotView = new EvvitraAdDelegate(context, data, adScalingModel);
                break;
            case "87":
                sdkSpotView = new BirdAdapter(context, data);
                break;
            case "40":
                sdkSpotView = new BaiduMultiAdapter(context, data);
                break;
            case "88":
                sdkSpotView = new GdtAdAdapter(context, data);
                break;
            case "109":
                sdkSpotView = new PangleAdAdapter(context, data);
                break;
            case "147":
                skipSource();
                return;
            case "163":
                sdkSpotView = new MintegralAdapter(context, data);
                break;
            case "171":
                sdkSpotView = new InMobiAdLoader(context, data);
                break;
            case "173":
                sdkSpotView = new MeishuAdAdapter(context, data);
                break;
            case "176":
                sdkSpotView = new CoralAdProvider(context, data);
                break;
            default:
                skipSource();
                return;
        }
        // The cursor advances before the request, so the next call moves on to the following
        // source. With 3 sources, SdkSum is 1 after the first attempt.
        SdkSum++;

        // The return ensures only one of the two request methods is used per source.
        if (isLoad) {
            if (sdkSpotView != null) {
                sdkSpotView.requestSpotWithManager(this, width, height, spotListener);
            }
            return;
        }
        if (sdkSpotView != null) {
            sdkSpotView.requestSpot(this, width, height, spotListener);
        }

    }

    /**
     * 跳过当前无法加载的广告源，尝试下一个；已是最后一个时回调失败
     */
    private void skipSource() {
        // The cursor is advanced here because the skipping paths in getSpotAdData return before
        // their own increment. Example: three sources, SdkSum 2 on an unknown id: it becomes 3,
        // which is not below 3, so the listener gets code 102. Each skipped entry adds one nested
        // getSpotAdData call.
        SdkSum++;
        if (SdkSum < dataBeens.size()) {
            getSpotAdData();
        } else {
            AdErrorDispatcher.notifyRequestFailed(adId, 102, "暂无广告Sdkid", spotListener);
        }
    }

    /**
     * 当前是最后一个发送请求
     *
     * @return true最后一个请求  false非最后一个请求
     */
    public boolean isLastRequest() {
        // getSpotAdData has already advanced SdkSum past the source now requesting, so the check
        // runs against the position after it.
        return AdRequestChecker.isExhausted(dataBeens, SdkSum);
    }


    /**
     * @param context         activity上下文
     * @param adId            广告位ID
     * @param spotViewListener 回调接口，用来执行用户自己的逻辑
     */
    public SpotManager loadSpotView(Activity context, String adId, SpotViewListener spotViewListener) {
        // The flag is set before delegating so the adapter built once the list arrives is asked
        // through requestSpotWithManager.
        isLoad = true;
        return this.showSpot(context, adId, spotViewListener);
    }

    /**
     * 销毁广告并释放回调
     */
    public void onDestroy() {

        if (sdkSpotView != null) {
            sdkSpotView.onDestroy();
            sdkSpotView = null;
        }
        if (spotBaseView != null) {
            spotBaseView.onDestroy();
            spotBaseView = null;
        }
        if (spotListener != null) {
            spotListener = null;
        }
        // A list that arrives afterwards builds no adapter.
        context = null;
        // This clears the static reference only while it still points to this instance.
        if (spotManager == this) {
            spotManager = null;
        }
    }

    /**
     * activity 的 onPause 方法中调用
     */
    public void onPause() {
        if (spotBaseView != null) {
            spotBaseView.onPause();
        }
    }

    /**
     * activity 的 onResume 方法中调用
     */
    public void onResume() {
        if (spotBaseView != null) {
            spotBaseView.onResume();
        }
    }

    /**
     * 设置广告的缩放模式
     */
    public SpotManager setAdScalingModel(int adScalingModel) {
        this.adScalingModel = adScalingModel;
        return spotManager;
    }

    /**
     * 设置图片尺寸
     */
    public SpotManager setImageAcceptedSize(int width, int height) {
        this.width = width;
        this.height = height;
        return spotManager;
    }

    /**
     * 请求广告数据，成功后按序加载广告源
     *
     * @param context         activity上下文
     * @param adId            广告位ID
     * @param spotViewListener 回调接口，用来执行用户自己的逻辑
     */
    public SpotManager showSpot(Activity context, String adId, SpotViewListener spotViewListener) {
        // Resetting the cursor lets the same instance start over from the first source on a new
        // request.
        SdkSum = 0;
        this.context = context;
        this.adId = adId;
        this.spotListener = spotViewListener;

        // The slot id is checked before the context; a null context reports 11 here but 19 in
        // getSpotAdData.
        if (TextUtils.isEmpty(adId)) {
            if (spotViewListener != null) {
                spotViewListener.onShowFailed(adId, 10, "广告位ID无效");
            }
            return spotManager;
        }
        if (context == null) {
            if (spotViewListener != null) {
                spotViewListener.onShowFailed(adId, 11, "广告未添加布局容器");
            }
            return spotManager;
        }
        // The fetch is asynchronous: showSpot returns before any source is tried.
        HttpRequestHelper.fetchMulAd(context, "P", adId, 1, new DataCallback<MulAdData>() {
            @Override
            public void onSuccess(MulAdData data) {
                if (data == null) {
                    AdErrorDispatcher.notifyRequestFailed(adId, 102, "暂无广告", spotViewListener);
                    return;
                }
                // Status 0 starts loading, 1 and 2 map to codes 20 and 21, and any other status is
                // reported with itself as the code.
                switch (data.getStatus()) {
                    case 0:
                        //请求成功，保存广告源列表并开始加载
                        dataBeens = data.getData();
                        if (dataBeens == null || dataBeens.isEmpty()) {
                            AdErrorDispatcher.notifyRequestFailed(adId, 102, "暂无广告", spotViewListener);
                            break;
                        }
                        getSpotAdData();
                        break;
                    case 1://没有配置发送列表
                        if (spotViewListener != null) {
                            spotViewListener.onShowFailed(adId, 20, "没有配置发送列表");
                        }
                        break;
                    case 2://参数错误
                        if (spotViewListener != null) {
                            spotViewListener.onShowFailed(adId, 21, "参数检查不通过，或广告位不是SDK对接");
                        }
                        break;
                    default://其他没有广告状态
                        // data is non-null on this path, so a status of 5 gives code 5 and message
                        // "5".
                        int vcode = data == null ? 102 : data.getStatus();
                        String msg = data == null ? "暂无广告" : data.getStatus() + "";
                        AdErrorDispatcher.notifyRequestFailed(adId, vcode, msg + "", spotViewListener);
                        break;
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Transport failures pass their own code and message through unchanged.
                AdErrorDispatcher.notifyRequestFailed(adId, code, msg, spotViewListener);
            }
        });
        return spotManager;
    }


    /**
     * 展示已加载的广告
     */
    public SpotManager showSpotView() {

        if (sdkSpotView != null) {
            // Does nothing if no source has been tried yet.
            sdkSpotView.showSpot2(spotListener);
        }
        return spotManager;
    }
}
