// Stand-in for the "angel" ad SDK (com.welnonia.angel): no registry serves the SDK. The feed ad
// its loaders fill, in the form the SDK's internals handle: a large picture with a title that opens
// a page; registering its views reports it shown after a main-thread post, a click on a registered
// view reports the click.
package com.welnonia.angel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.welnonia.ads.AppDownloadCallback;
import com.welnonia.ads.DislikeDialog2;
import com.welnonia.ads.InternalFeedAd;

import java.util.Collections;
import java.util.List;

class PlainInternalFeedAd implements InternalFeedAd {
    private final String adId;

    PlainInternalFeedAd(String posId) {
        this.adId = posId + "_ad";
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public List<AdImage> getImageList() {
        return Collections.emptyList();
    }

    /** 3: large picture. */
    @Override
    public int getImageMode() {
        return 3;
    }

    @Override
    public AdImage getIcon() {
        return null;
    }

    @Override
    public String getTitle() {
        return "angel ad";
    }

    @Override
    public String getDescription() {
        return "a plain feed ad";
    }

    @Override
    public String getSource() {
        return null;
    }

    /** 3: opens a page. */
    @Override
    public int getInteractionType() {
        return 3;
    }

    @Override
    public String getButtonText() {
        return "查看详情";
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, View clickView, InteractionListener listener) {
        registerViewForInteraction(container, Collections.singletonList(clickView), Collections.emptyList(), listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, View closeView, InteractionListener listener) {
        registerViewForInteraction(container, clickViews, creativeViews, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, final InteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShow(this));
    }

    @Override
    public void setVideoListener(FeedVideoListener listener) {
    }

    @Override
    public void setDownloadCallback(AppDownloadCallback callback) {
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
    }

    @Override
    public SdkDownloadStatusListener getDownloadStatusController() {
        return null;
    }

    @Override
    public DislikeDialog2 getDislikeDialog(Activity activity) {
        return null;
    }
}
