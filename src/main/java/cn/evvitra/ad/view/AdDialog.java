package cn.evvitra.ad.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.view.webview.EvviTraWebViewActivity;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

/**
 * 自有插屏广告：对话框显示图片和关闭按钮，点击上报并打开落地页
 */
public class AdDialog extends Dialog {
    private final Activity activity;
    private ImageView image;
    private TextView close;

    public AdDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    public void init() {
        FrameLayout root = new FrameLayout(activity);
        image = new ImageView(activity);
        image.setBackgroundColor(Color.LTGRAY);
        root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        setCanceledOnTouchOutside(false);
    }

    public void showAd(final BaseData data, int scalingType, final SpotViewListener listener) {
        final String adId = "V_" + data.getTagid();
        image.setScaleType(scalingType == 1 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        Glide.with(activity).load(data.getImgurl()).into(image);
        image.setOnClickListener(v -> {
            AdRequestChecker.reportUrlsWithProcessor(null, data.getClk_tracking());
            if (listener != null) {
                listener.onSpotClicked(adId);
            }
            if (data.getLdp() != null) {
                activity.startActivity(new Intent(activity, EvviTraWebViewActivity.class).putExtra("ldp", data.getLdp()));
            }
        });
        close.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onSpotClosed(adId);
            }
        });
        show();
        AdRequestChecker.reportUrlsWithProcessor(null, data.getImp_tracking());
        if (listener != null) {
            listener.onShowSuccess(adId);
        }
    }
}
