/*
 * Shared base for video ad managers: a subclass fills the protected activity, appId, posId, adData
 * and prefix fields, then calls init2. init2 stops if the request check returns true, builds the
 * video view when both IDs are present, and otherwise asks VideoManager's singleton for ad data.
 * The two failure handlers retry through that same singleton until it reports the last request,
 * and only then notify the listener.
 */
package cn.evvitra.ad.base;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.evvitra.ad.moudle.video.VideoManager;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.video.VideoViewListener;
import show.vion.cn.vlion_ad_inter.video.EvvitraVideoBaseUtils;

public abstract class VideoBaseManager implements EvvitraVideoBaseUtils {
    protected VideoViewListener listener;
    protected int index;
    protected int mode;
    protected Activity activity;
    protected String appId;
    protected String posId;
    protected MulAdData.DataBean adData;
    protected String prefix;

    /**
     * Stores the callback, index and mode before anything else, because the checker and both
     * failure handlers read listener from the field.
     */
    public void init2(VideoViewListener listener, int index, int mode) {
        this.listener = listener;
        this.index = index;
        this.mode = mode;
        Log.e("EvvitraVideoBaseManager", "initEvvitraMulVideoView");
        // The checker receives the listener and the prefix joined with posId; a true result ends
        // the call with no view and no request.
        if (AdRequestChecker.checkVideoRequest(adData, activity, prefix + posId, listener)) {
            return;
        } else if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(posId)) {
            // AppId and PosId are known: initialize the video view directly
            initEvvitraMulVideoView();
            return;
        } else {
            // Otherwise request video ad data
            requestVideoAdData();
        }
    }

    /**
     * The prefix parameter, not the field, is passed to the listener, and a null message is sent
     * as an empty string so the callback never gets null.
     */
    public void handleRequestFailed(String prefix, int code, String message) {
        if (VideoManager.getInstance().isLastRequest()) {
            if (listener != null) {
                listener.onRequestFailed(prefix, code, message != null ? message : "");
            }
        } else {
            requestVideoAdData();
        }
    }

    public void handlePlayFailed(String prefix) {
        if (VideoManager.getInstance().isLastRequest()) {
            if (listener != null) {
                // Play failures are always reported with code 9 and a fixed message, whatever
                // caused them.
                listener.onVideoPlayFailed(prefix, 9, "\u89c6\u9891\u7c7b\u5e7f\u544a\u64ad\u653e\u5f02\u5e38");
            }
        } else {
            requestVideoAdData();
        }
    }

    public void requestVideoAdData() {
            VideoManager.getInstance().getVideoAdData();
    }
}
