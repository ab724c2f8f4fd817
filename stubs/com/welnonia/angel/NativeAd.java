// Stand-in for the "angel" ad SDK (com.welnonia.angel): no registry serves the SDK. A native ad; the SDK's internals
// (com.welnonia.ads) implement it over their own ads.
package com.welnonia.angel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.welnonia.ads.BaseDialog;
import com.welnonia.ads.DislikeDialog2;
import com.welnonia.ads.FilterWord;

import java.util.List;

public interface NativeAd {
    interface AdInteractionListener {
        void onAdShow(NativeAd ad);

        void onAdClicked(View view, NativeAd ad);

        void onAdCreativeClick(View view, NativeAd ad);
    }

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

    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, View closeView, AdInteractionListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    void setDownloadListener(AppDownloadListener listener);

    void setActivityForDownloadApp(Activity activity);

    SdkDownloadStatusListener getDownloadStatusController();

    DislikeDialog2 getDislikeDialog(BaseDialog dialog);

    List<FilterWord> getFilterWords();

    AdDislike getDislikeDialog(Activity activity);
}
