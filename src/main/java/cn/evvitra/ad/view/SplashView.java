package cn.evvitra.ad.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.utils.DeviceInfoUtils;
import cn.evvitra.ad.view.webview.EvviTraWebViewActivity;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;

/**
 * 自有闪屏广告：图片铺满容器，跳过按钮倒计时 5 秒，结束或跳过后回调关闭并打开目标页；点击上报并打开落地页
 */
public class SplashView extends FrameLayout {
    private static final int SECONDS = 5;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashViewListener listener;
    private Class<?> targetClass;
    private boolean autoJump;
    private int scalingType;
    private ViewGroup container;
    private String adId;
    private boolean paused;
    private boolean closed;
    private int secondsLeft;
    private TextView skipView;

    public SplashView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setSplashListener(SplashViewListener listener) {
        this.listener = listener;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public void setAutoJumpToTargetWhenShowFailed(boolean autoJump) {
        this.autoJump = autoJump;
    }

    public void setAdScalingType(int scalingType) {
        this.scalingType = scalingType;
    }

    public void setLayoutContainer(ViewGroup container) {
        this.container = container;
    }

    public void showSplashAd(final BaseData data, TextView skipView) {
        if (container == null) {
            if (listener != null) {
                listener.onShowFailed(adId, 2, "资源未加载");
            }
            return;
        }
        adId = "V_" + data.getTagid();
        ImageView image = new ImageView(activity);
        image.setScaleType(scalingType == 1 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_XY);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Glide.with(activity).load(data.getImgurl()).into(image);
        setOnClickListener(v -> {
            AdRequestChecker.reportUrlsWithProcessor(null, data.getClk_tracking());
            if (listener != null) {
                listener.onSplashClicked(adId);
            }
            if (data.getLdp() != null) {
                activity.startActivity(new Intent(activity, EvviTraWebViewActivity.class).putExtra("ldp", data.getLdp()));
            }
        });
        container.removeAllViews();
        container.addView(this);
        this.skipView = skipView;
        if (skipView != null) {
            skipView.setVisibility(View.VISIBLE);
            skipView.setOnClickListener(v -> close());
        }
        AdRequestChecker.reportUrlsWithProcessor(null, data.getImp_tracking());
        if (listener != null) {
            listener.onShowSuccess(adId);
        }
        secondsLeft = SECONDS;
        tick();
    }

    private void tick() {
        if (skipView != null) {
            skipView.setText("跳过 " + secondsLeft);
        }
        if (secondsLeft-- <= 0) {
            if (!paused) {
                close();
            }
            return;
        }
        handler.postDelayed(this::tick, 1000);
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onSplashClosed(adId);
        }
        DeviceInfoUtils.startTargetActivity(activity, targetClass, autoJump);
    }

    /**
     * 点击落地页后回到前台时，倒计时若已结束则关闭
     */
    public void onResume() {
        paused = false;
        if (secondsLeft < 0) {
            close();
        }
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
