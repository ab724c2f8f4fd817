/*
 * Fetches the source list for a rewarded video slot and walks it one source at a time, building
 * the VideoBaseManager adapter that matches each sdkid and starting it with init2.
 * getEvviTraVideoView resets the cursor SdkSum, stores the context, slot id and listener, and
 * requests the list; a status-0 response is kept in dataBeens and getVideoAdData takes the source
 * at the cursor. Null entries and unknown sdkids are passed over through nextSource until the list
 * ends, which produces a 102 failure. A shared instance comes from getInstance and is cleared by
 * onDestroy. Size, orientation and scaling settings must be set before the list arrives, because
 * they are read when each adapter is built.
 */
package cn.evvitra.ad.moudle.video;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.evvitra.ad.baidu.BaiduRewardVideoAdapter;
import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.VideoBaseManager;
import cn.evvitra.ad.adapter.BirdRewardVideoAd;
import cn.evvitra.ad.coral.CoralVideoAd;
import cn.evvitra.ad.gdt.GdtRewardVideoAd;
import cn.evvitra.ad.inmobi.InMobiInterstitialAdapter;
import cn.evvitra.ad.adapter.meishu.MeishuRewardVideoAdapter;
import cn.evvitra.ad.mintegral.MintegralRewardVideoAdapter;
import cn.evvitra.ad.pangle.PangleRewardVideoAd;
import cn.evvitra.ad.adapter.sigmob.SigmobRewardVideoAdapter;
import cn.evvitra.ad.hytt.MotivateVideoAdapter;
import cn.evvitra.ad.ksadapter.RewardVideoAdapter;
import cn.evvitra.ad.delegate.MulVideoAd;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.util.DataCallback;
import cn.evvitra.ad.data.network.util.HttpRequestHelper;
import cn.evvitra.ad.utils.AdErrorDispatcher;

import java.util.List;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.video.VideoViewListener;

public class VideoManager {
    private static final String TAG = VideoManager.class.getSimpleName();
    /**
     * Created lazily by getInstance; onDestroy sets it to null so the next getInstance call builds
     * a new instance.
     */
    public static VideoManager videoManager;
    /**
     * Index in dataBeens of the next source to try; reset to 0 by each getEvviTraVideoView call.
     */
    private int SdkSum = 0;
    private String adId;
    VideoViewListener videoViewListener;
    /**
     * Passed to every adapter through init2.
     */
    private int width, height;
    /**
     * Used only by the sdkid "109" adapter.
     */
    private int acceptedSizeWidth, acceptedSizeHeight;
    /**
     * Stays -1 until setVideoOrientation is called; read only for sdkid "0".
     */
    private int adOrientation = -1;
    private Activity context;
    /**
     * Current adapter; isReady, showVideo and the lifecycle calls delegate to it.
     */
    private VideoBaseManager evvitraVideoBaseUtils;

    private List<MulAdData.DataBean> dataBeens;
    private int adScalingModel;


    public static synchronized VideoManager getInstance() {
        // Only logs; the instance is still returned.
        if (ADManager.getAppInfo() == null) {
            Log.e(TAG, "SDK未初始化");
        }
        if (videoManager == null) {
            videoManager = new VideoManager();
        }
        return videoManager;
    }


    /**
     * 请求广告数据，成功后按序加载广告源
     *
     * @param context      上下文
     * @param adId         广告位ID
     * @param videoManager 视频回调
     */
    public void getEvviTraVideoView(Activity context, String adId, VideoViewListener videoManager) {
        // The parameter named videoManager is the listener and shadows the static field in this
        // method and its callback.
        this.videoViewListener = videoManager;
        this.context = context;
        this.adId = adId;
        SdkSum = 0;
        // An empty id is reported through onRequestFailed, while statuses 1 and 2 use
        // onVideoPlayFailed. A null context is caught later in getVideoAdData with code 19.
        if (TextUtils.isEmpty(adId)) {
            if (videoManager != null) {
                videoManager.onRequestFailed(adId, 10, "广告位ID无效");
            }
            return;
        }
        // Asynchronous: the method returns before any source is tried.
        HttpRequestHelper.fetchMulAd(context, "V", adId, 14, new DataCallback<MulAdData>() {
            @Override
            public void onSuccess(MulAdData data) {
                if (data == null) {
                    AdErrorDispatcher.notifyRequestFailed(adId, 102, "暂无广告", videoManager);
                    return;
                }
                switch (data.getStatus()) {
                    case 0:
                        //请求成功
                        dataBeens = data.getData();
                        if (dataBeens == null || dataBeens.isEmpty()) {
                            AdErrorDispatcher.notifyRequestFailed(adId, 102, "暂无广告", videoManager);
                            break;
                        }
                        getVideoAdData();
                        break;
                    case 1://没有配置发送列表
                        if (videoManager != null) {
                            videoManager.onVideoPlayFailed(adId, 20, "没有配置发送列表");
                        }
                        break;
                    case 2://参数错误
                        if (videoManager != null) {
                            videoManager.onVideoPlayFailed(adId, 21, "参数检查不通过，或广告位不是SDK对接");
                        }
                        break;
                    default://其他没有广告状态
                        // data is non-null on this path, so status 7 gives code 7 and message "7".
                        int vcode = data == null ? 102 : data.getStatus();
                        String msg = data == null ? "暂无广告" : data.getStatus() + "";
                        AdErrorDispatcher.notifyRequestFailed(adId, vcode, msg + "", videoManager);
                        break;
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Transport failures pass their own code and message through.
                AdErrorDispatcher.notifyRequestFailed(adId, code, msg, videoManager);
            }
        });

    }

    /**
     * 获取视频广告数据
     */
    public void getVideoAdData() {

        // After onDestroy clears context and listener, a list arriving late makes this return with
        // no callback.
        if (context == null) {
            if (videoViewListener != null) {
                videoViewListener.onVideoPlayFailed(adId, 19, "Context is NUll,检查上下文对象");
            }
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            if (videoViewListener != null) {
                videoViewListener.onVideoPlayFailed(adId, 10, "广告位ID无效");
            }
            return;
        }

        // Null list or a cursor past the end returns silently; nextSource reports running out.
        if (dataBeens == null) {
            return;
        }
        if (SdkSum >= dataBeens.size()) {
            return;
        }
        MulAdData.DataBean data = dataBeens.get(SdkSum);
        // Advanced here because nextSource does not increment the cursor itself.
        if (data == null) {
            SdkSum++;
            nextSource();
            return;
        }
        if (evvitraVideoBaseUtils != null) {
            // The previous adapter is destroyed before the next is built, so only one runs at a
            // time.
            evvitraVideoBaseUtils.onDestroy();
            evvitraVideoBaseUtils = null;
        }
        // Incremented before the switch, so an unknown sdkid uses up its slot and the next source
        // is tried.
        SdkSum++;
        String sdkid = data.getSdkid();
        // Example with sdkids ["40", "999", "88"]: the first call builds the Baidu adapter with
        // SdkSum at 1; a later call takes "999", moves SdkSum to 2, and nextSource recurses to
        // build the Gdt adapter, leaving SdkSum at 3.
        switch (sdkid) {
            case "0":
                evvitraVideoBaseUtils = new MulVideoAd(context, data, adOrientation, adScalingModel);
                break;
            case "87":
                evvitraVideoBaseUtils = new BirdRewardVideoAd(context, data);
                break;
            case "40":
                evvitraVideoBaseUtils = new BaiduRewardVideoAdapter(context, data);
                break;
            case "88":
                evvitraVideoBaseUtils = new GdtRewardVideoAd(context, data);
                break;
            case "96":
                evvitraVideoBaseUtils = new SigmobRewardVideoAdapter(context, data);
                break;
            case "109":
                evvitraVideoBaseUtils = new PangleRewardVideoAd(context, data, acceptedSizeWidth, acceptedSizeHeight);
                break;
            case "145":
                evvitraVideoBaseUtils = new RewardVideoAdapter(context, data);
                break;
            case "153":
                evvitraVideoBaseUtils = new MotivateVideoAdapter(context, data);
                break;
            case "163":
                evvitraVideoBaseUtils = new MintegralRewardVideoAdapter(context, data);
                break;
            case "171":
                evvitraVideoBaseUtils = new InMobiInterstitialAdapter(context, data);
                break;
            case "173":
                evvitraVideoBaseUtils = new MeishuRewardVideoAdapter(context, data);
                break;
            case "176":
                evvitraVideoBaseUtils = new CoralVideoAd(context, data);
                break;
            default:
                nextSource();
                return;
        }

        if (evvitraVideoBaseUtils != null) {
            // The adapter gets the caller's listener directly, so its results bypass this class.
            evvitraVideoBaseUtils.init2(videoViewListener, width, height);
        }
    }

    /**
     * 当前广告源无法加载时尝试下一个；已是最后一个时回调失败
     */
    private void nextSource() {
        // Example: two sources with SdkSum at 2 after a skip: 2 is not below 2, so the listener
        // gets code 102.
        if (SdkSum < dataBeens.size()) {
            getVideoAdData();
        } else {
            AdErrorDispatcher.notifyRequestFailed(adId, 102, "暂无广告Sdkid", videoViewListener);
        }
    }

    public VideoViewListener getVideoViewListener() {
        return videoViewListener;
    }

    /**
     * 控制发送到最后一个广告的标志
     *
     * @return true最后一个请求 false 还有下个请求
     */
    public boolean isLastRequest() {
        // SdkSum already points past the active adapter when this is asked.
        return AdRequestChecker.isExhausted(dataBeens, SdkSum);
    }

    /**
     * False until an adapter has been built.
     */
    public boolean isReady() {
        if (evvitraVideoBaseUtils != null) {
            return evvitraVideoBaseUtils.isReady();
        }
        return false;
    }

    /**
     * 销毁广告并释放回调
     */
    public void onDestroy() {
        if (evvitraVideoBaseUtils != null) {
            evvitraVideoBaseUtils.onDestroy();
        }
        if (videoViewListener != null) {
            videoViewListener = null;
        }
        // A list that arrives afterwards builds no adapter.
        context = null;
        // Cleared unconditionally, so getInstance returns a fresh instance afterwards.
        videoManager = null;
    }

    /**
     * activity 的 onPause 方法中调用
     */
    public void onPause() {
        if (evvitraVideoBaseUtils != null) {
            evvitraVideoBaseUtils.onPause();
        }
    }

    /**
     * activity 的 onResume 方法中调用
     */
    public void onResume() {
        if (evvitraVideoBaseUtils != null) {
            evvitraVideoBaseUtils.onResume();
        }
    }

    /**
     * 设置广告的缩放模式
     */
    public void setAdScalingModel(int adScalingModel) {
        this.adScalingModel = adScalingModel;
    }

    public int getAdScalingModel() {
        return adScalingModel;
    }

    /**
     * 设置模板尺寸
     */
    public void setExpressViewAcceptedSize(int acceptedSizeWidth, int acceptedSizeHeight) {
        this.acceptedSizeWidth = acceptedSizeWidth;
        this.acceptedSizeHeight = acceptedSizeHeight;
    }

    /**
     * 设置图片尺寸
     */
    public void setImageAcceptedSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 设置视频方向
     */
    public void setVideoOrientation(int adOrientation) {
        this.adOrientation = adOrientation;
    }

    public void showVideo() {
        if (evvitraVideoBaseUtils != null) {
            // Does nothing when no adapter exists; isReady lets a caller check before showing.
            evvitraVideoBaseUtils.onShow();
        }
    }
}
