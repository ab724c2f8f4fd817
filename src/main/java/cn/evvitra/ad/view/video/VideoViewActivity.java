package cn.evvitra.ad.view.video;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.List;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.moudle.video.VideoManager;
import cn.evvitra.ad.utils.AdContextUtil;
import cn.evvitra.ad.utils.LogUtil;
import show.vion.cn.vlion_ad_inter.video.VideoViewListener;

/**
 * 聚合自有激励视频（ssp）的播放页：播放 MulVideoAd 缓存的视频，播完发奖励，关闭时回调
 * 回调走 VideoManager 当前的 VideoViewListener
 */
public class VideoViewActivity extends Activity {
    private BaseData adData;
    private String adId = "";
    private boolean completed;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adData = (BaseData) getIntent().getSerializableExtra("data");
        String videoName = getIntent().getStringExtra("videoName");
        if (adData == null || videoName == null) {
            finish();
            return;
        }
        adId = adData.getTagid() == null ? "" : adData.getTagid();

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView close = new TextView(this);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(24);
        close.setPadding(30, 30, 30, 30);
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        close.setOnClickListener(v -> finish());
        videoView.setOnClickListener(v -> onAdClicked());
        videoView.setOnCompletionListener(mp -> onCompleted());
        videoView.setOnErrorListener((mp, what, extra) -> {
            VideoViewListener listener = listener();
            if (listener != null) {
                listener.onVideoPlayFailed(adId, 9, "视频类广告播放异常");
            }
            finish();
            return true;
        });
        videoView.setVideoPath(AdContextUtil.getDirectory(this, "evvitra") + videoName.concat(".mp4"));
        videoView.start();

        AdRequestChecker.reportUrlsWithProcessor(null, adData.getImp_tracking());
        if (adData.getVideo() != null) {
            AdRequestChecker.reportUrlsWithProcessor(null, adData.getVideo().getVm_p_start());
        }
        VideoViewListener listener = listener();
        if (listener != null) {
            listener.onVideoPlayStart(adId);
        }
    }

    private void onCompleted() {
        if (completed) {
            return;
        }
        completed = true;
        if (adData.getVideo() != null) {
            AdRequestChecker.reportUrlsWithProcessor(null, adData.getVideo().getVm_p_succ());
        }
        VideoViewListener listener = listener();
        if (listener != null) {
            listener.onVideoFinish(adId);
            listener.onRewardVerify(adId);
        }
    }

    private void onAdClicked() {
        List<String> clicks = adData.getClk_tracking();
        AdRequestChecker.reportUrlsWithProcessor(null, clicks);
        VideoViewListener listener = listener();
        if (listener != null) {
            listener.onVideoClicked(adId);
        }
        LogUtil.openUri(this, adData.getLdp());
    }

    private VideoViewListener listener() {
        return VideoManager.videoManager == null ? null : VideoManager.videoManager.getVideoViewListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && !completed) {
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adData != null) {
            VideoViewListener listener = listener();
            if (listener != null) {
                listener.onVideoClosed(adId);
            }
        }
    }
}
