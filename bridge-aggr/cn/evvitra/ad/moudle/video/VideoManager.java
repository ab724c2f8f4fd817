// TEMPORARY bridge for the aggregator cn.evvitra (issue 5), which has not landed: compiled only while
// src/main/java/cn/evvitra/ad/core/ADManager.java is missing (pom profile aggr-bridge). Delete this folder when it lands.
// A plain rewarded video: loads, plays, rewards and closes; an ad id that starts with "fail" fails the request.
package cn.evvitra.ad.moudle.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import show.vion.cn.evvitra_ad_inter.video.VideoViewListener;

public class VideoManager {
    private static VideoManager instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private VideoViewListener listener;
    private String adId;
    private boolean ready;

    public static synchronized VideoManager getInstance() {
        if (instance == null) instance = new VideoManager();
        return instance;
    }

    public void setVideoOrientation(int orientation) {}

    public void setImageAcceptedSize(int width, int height) {}

    public void getEvviTraVideoView(Activity context, String adId, VideoViewListener listener) {
        this.adId = adId;
        this.listener = listener;
        main.post(() -> {
            if (adId == null || adId.startsWith("fail")) { listener.onRequestFailed(adId, 1, "no ad"); return; }
            ready = true;
            listener.onLoadVideo(adId);
        });
    }

    public boolean isReady() { return ready; }

    public void showVideo() {
        ready = false;
        VideoViewListener l = listener;
        l.onVideoPlayStart(adId);
        main.post(() -> {
            l.onVideoFinish(adId);
            l.onRewardVerify(adId);
            l.onVideoClosed(adId);
        });
    }
}
