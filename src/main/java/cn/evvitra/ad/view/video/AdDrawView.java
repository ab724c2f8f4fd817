package cn.evvitra.ad.view.video;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.utils.AdContextUtil;
import show.vion.cn.vlion_ad_inter.javabean.NativeDrawAd;

/**
 * 自有 Draw 视频广告视图：播放缓存的视频（与 VideoViewActivity 同一目录），展示和点击走 NativeDrawAd 的监听
 */
public class AdDrawView extends FrameLayout {
    private final VideoView videoView;

    public AdDrawView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void bindData(final String adId, final BaseData adData, final NativeDrawAd drawAd, String cacheName) {
        videoView.setVideoPath(AdContextUtil.getDirectory(getContext(), "evvitra") + cacheName.concat(".mp4"));
        videoView.setOnPreparedListener(mp -> videoView.start());
        setOnClickListener(v -> {
            AdRequestChecker.reportUrlsWithProcessor(null, adData.getClk_tracking());
            if (drawAd.getDrawExpressViewListener() != null) {
                drawAd.getDrawExpressViewListener().onAdClicked(adId);
            }
        });
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AdRequestChecker.reportUrlsWithProcessor(null, adData.getImp_tracking());
                if (drawAd.getDrawExpressViewListener() != null) {
                    drawAd.getDrawExpressViewListener().onAdShow(adId);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                videoView.stopPlayback();
            }
        });
    }
}
