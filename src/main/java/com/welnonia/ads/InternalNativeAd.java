package com.welnonia.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.welnonia.angel.AdImage;
import com.welnonia.angel.SdkDownloadStatusListener;

import java.util.List;

/**
 * A native ad as the SDK loads it; FeedAdUtils and FeedAdWrapper present it to the app as a
 * NativeAd, the interaction forwarders pass its events on.
 */
public interface InternalNativeAd {
    interface InteractionListener {
        void onAdClicked(View view, InternalNativeAd ad);

        void onAdCreativeClick(View view, InternalNativeAd ad);

        void onAdShow(InternalNativeAd ad);
    }

    String getAdId();

    List<AdImage> getImageList();

    int getImageMode();

    AdImage getIcon();

    String getTitle();

    String getDescription();

    String getSource();

    int getInteractionType();

    String getButtonText();

    View getAdView();

    Bitmap getAdLogo();

    void registerViewForInteraction(ViewGroup container, View clickView, InteractionListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, View closeView, InteractionListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, InteractionListener listener);

    void setDownloadCallback(AppDownloadCallback callback);

    void setActivityForDownloadApp(Activity activity);

    SdkDownloadStatusListener getDownloadStatusController();

    DislikeDialog2 getDislikeDialog(Activity activity);
}
