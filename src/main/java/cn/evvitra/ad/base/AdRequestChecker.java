/*
 * Static helpers that guard ad requests and send tracking URLs. Each check method tests the ad
 * data, then the activity, then the container for banner and splash. It reports the first missing
 * item to the listener with code 102, 19 or 2 and returns true, so the caller stops; false means
 * the request may proceed. The reporting helpers send each URL through
 * HttpRequestHelper.submitBehavior. One rewrites click-position placeholders through a
 * ClickPositionTracker; the other substitutes {ADID} and {TIMESTAMP}. isExhausted tells a caller
 * walking the ad list whether its index has reached the end.
 */
package cn.evvitra.ad.base;

import android.app.Activity;
import android.view.ViewGroup;

import cn.evvitra.ad.data.network.util.HttpRequestHelper;
import cn.evvitra.ad.moudle.natives.ClickPositionTracker;

import java.util.List;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.video.VideoViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

/**
 * 统一请求前的参数校验+上报工具类（支持扩展点击占位）
 */
public class AdRequestChecker {

    /**
     * 通用：Banner 请求前校验（三类缺失分别回调）
     */
    public static boolean checkBannerRequest(MulAdData.DataBean data, Activity activity, String posId,
                                             ViewGroup container, BannerViewListener listener) {
        // Data is checked first because the later failure ids read data.getSlotid(), which needs a
        // non-null data bean.
        if (data == null) {
            if (listener != null) {
                listener.onRequestFailed(posId, 102, "暂无广告");//缺少数据
            }
            return true;
        }
        if (activity == null) {
            if (listener != null) {
                // The failure id joins the prefix and the slot id with no separator, e.g. posId
                // "p" and slot "42" give "p42".
                listener.onShowFailed(posId + data.getSlotid(), 19, "Context is NUll,检查上下文对象");//缺少参数
            }
            return true;
        }
        if (container == null) {
            if (listener != null) {
                listener.onShowFailed(posId + data.getSlotid(), 2, "资源未加载");//缺少资源错误
            }
            return true;
        }
        return false;
    }

    /**
     * 通用：Splash 请求前校验（三类缺失分别回调）
     */
    public static boolean checkSplashRequest(MulAdData.DataBean data, Activity activity, String posId,
                                             ViewGroup container, SplashViewListener listener) {
        // Unlike the other checks, a missing splash data bean reports the fixed id "no mul data"
        // instead of posId.
        if (data == null) {
            if (listener != null) {
                listener.onRequestFailed("no mul data", 102, "暂无广告");//缺少数据
            }
            return true;
        }
        if (activity == null) {
            if (listener != null) {
                listener.onShowFailed(posId + data.getSlotid(), 19, "Context is NUll,检查上下文对象");//缺少参数
            }
            return true;
        }
        if (container == null) {
            if (listener != null) {
                listener.onShowFailed(posId + data.getSlotid(), 2, "资源未加载");//缺少资源错误
            }
            return true;
        }
        return false;
    }

    /**
     * 通用：Spot 请求前校验（无容器）
     */
    public static boolean checkSpotRequest(MulAdData.DataBean data, Activity activity, String posId,
                                           SpotViewListener listener) {
        // Spot requests have no container, so only data and activity are checked.
        if (data == null) {
            if (listener != null) {
                listener.onRequestFailed(posId, 102, "暂无广告");//缺少数据错误
            }
            return true;
        }
        if (activity == null) {
            if (listener != null) {
                listener.onShowFailed(posId + data.getSlotid(), 19, "Context is NUll,检查上下文对象");//缺少参数
            }
            return true;
        }
        return false;
    }

    /**
     * 通用：Native 请求前校验（无容器）
     */
    public static boolean checkNativeRequest(MulAdData.DataBean data, Activity activity, String posId,
                                             NativeListener listener) {
        if (data == null) {
            if (listener != null) {
                listener.onRequestFailed(posId, 102, "暂无广告");//缺少数据错误
            }
            return true;
        }
        if (activity == null) {
            if (listener != null) {
                // Native and draw checks report a missing activity through onRequestFailed, not
                // onShowFailed as banner, splash and spot do.
                listener.onRequestFailed(posId + data.getSlotid(), 19, "Context is NUll,检查上下文对象");//缺少参数
            }
            return true;
        }
        return false;
    }

    /**
     * 通用：Draw 请求前校验（两类缺失分别回调）
     */
    public static boolean checkDrawRequest(MulAdData.DataBean data, Activity activity, String posId,
                                           DrawViewListener listener) {
        if (data == null) {
            if (listener != null) {
                listener.onRequestFailed(posId, 102, "暂无广告");
            }
            return true;
        }
        if (activity == null) {
            if (listener != null) {
                listener.onRequestFailed(posId + data.getSlotid(), 19, "Context is NUll,检查上下文对象");
            }
            return true;
        }
        return false;
    }

    /**
     * 通用：Video 请求前校验（两类缺失分别回调）
     */
    public static boolean checkVideoRequest(MulAdData.DataBean data, Activity activity, String posId,
                                            VideoViewListener listener) {
        if (data == null) {
            if (listener != null) {
                listener.onRequestFailed(posId, 102, "暂无广告");
            }
            return true;
        }
        if (activity == null) {
            if (listener != null) {
                // Video reports a missing activity through onVideoPlayFailed with code 19.
                listener.onVideoPlayFailed(posId + data.getSlotid(), 19, "Context is NUll,检查上下文对象");
            }
            return true;
        }
        return false;
    }

    /**
     * 通用上报（支持点击坐标占位扩展）
     */
    public static void reportUrlsWithProcessor(ClickPositionTracker clickTracker,
                                               List<String> urls) {
        // A null or empty list sends nothing.
        if (urls != null && urls.size() > 0) {
            for (int i = 0; i < urls.size(); i++) {
                String rawUrl = urls.get(i);
                String finalUrl = rawUrl;
                if (clickTracker != null) {
                    // Without a tracker the URL is sent unchanged.
                    finalUrl = clickTracker.replaceClickPositions(rawUrl);
                }
                HttpRequestHelper.submitBehavior(finalUrl);
            }
        }
    }

    /**
     * Same-named overload that delegates to reportUrlsWithProcessor; the other overload takes the
     * URL list first and substitutes ad id and timestamp instead.
     */
    public static void replaceMacrosAndReport(ClickPositionTracker clickTracker, List<String> urls) {
        reportUrlsWithProcessor(clickTracker, urls);
    }

    /**
     * 替换 {ADID} 与 {TIMESTAMP}（一次上报）
     */
    public static void replaceMacrosAndReport(List<String> urls, String currentAdid) {
        if (urls != null && urls.size() > 0) {
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                // Only the first {ADID} is replaced, so a URL with two keeps the second one
                // literally.
                if (url.contains("{ADID}")) {
                    StringBuffer buffer = new StringBuffer(url);
                    replaceFirstOccurrence(buffer, "{ADID}", currentAdid);
                    url = buffer.toString();
                }
                if (url.contains("{TIMESTAMP}")) {
                    StringBuffer buffer = new StringBuffer(url);
                    // The timestamp is taken per URL in milliseconds, so URLs in one list can
                    // carry different values.
                    replaceFirstOccurrence(buffer, "{TIMESTAMP}", String.valueOf(System.currentTimeMillis()));
                    url = buffer.toString();
                }
                HttpRequestHelper.submitBehavior(url);
            }
        }
    }

    // 仅替换首次出现
    public static void replaceFirstOccurrence(StringBuffer sb, String target, String replacement) {
        // The end index is start plus target length: in "a{ADID}b" the target starts at 1 and ends
        // at 7, so replacing it with "x" gives "axb". With no match the buffer is left as it is.
        if (sb.indexOf(target) != -1) {
            sb.replace(sb.indexOf(target), sb.indexOf(target) + target.length(), replacement);
        }
    }


    /**
     * 多平台顺序是否已耗尽
     */
    public static boolean isExhausted(List<MulAdData.DataBean> adList, int index) {
        // True only when the index equals the size exactly, e.g. with three ads index 2 gives
        // false and index 3 gives true; a null or empty list always counts as exhausted.
        return adList == null || adList.size() == 0 || index == adList.size();
    }
}
