package cn.evvitra.ad.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.moudle.banner.BannerManager;
import cn.evvitra.ad.view.webview.EvviTraWebViewActivity;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;

/**
 * 自有横幅广告：图片放进容器，展示时上报曝光，点击上报并打开落地页
 */
public class BannerView extends FrameLayout {
    private final Activity activity;
    private BannerManager bannerManager;
    private BannerViewListener listener;
    private int scalingType;
    private ViewGroup container;

    public BannerView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void bindManager(BannerManager bannerManager) {
        this.bannerManager = bannerManager;
    }

    public void setBannerViewListener(BannerViewListener listener) {
        this.listener = listener;
    }

    public void setAdScalingType(int scalingType) {
        this.scalingType = scalingType;
    }

    public void setBannerContainer(ViewGroup container) {
        this.container = container;
    }

    public void setDataWithTag(final String adId, final BaseData data) {
        removeAllViews();
        ImageView image = new ImageView(activity);
        image.setScaleType(scalingType == 1 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_XY);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Glide.with(activity).load(data.getImgurl()).into(image);
        setOnClickListener(v -> {
            AdRequestChecker.reportUrlsWithProcessor(null, data.getClk_tracking());
            if (listener != null) {
                listener.onBannerClicked("V_" + adId);
            }
            if (data.getLdp() != null) {
                activity.startActivity(new Intent(activity, EvviTraWebViewActivity.class).putExtra("ldp", data.getLdp()));
            }
        });
        if (container != null) {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            container.removeAllViews();
            container.addView(this);
        }
        AdRequestChecker.reportUrlsWithProcessor(null, data.getImp_tracking());
        if (listener != null) {
            listener.onShowSuccess("V_" + adId);
        }
    }

    public void onDestroy() {
        removeAllViews();
        listener = null;
        bannerManager = null;
    }
}
