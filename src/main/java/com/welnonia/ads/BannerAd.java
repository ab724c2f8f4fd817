/*
 * Declares a banner ad that exposes its view, accepts click, show and download listeners, a
 * dislike dialog or callback and an interval, and reports its interaction type.
 */
package com.welnonia.ads;

import android.view.View;

public interface BannerAd {

  DislikeDialog2 getDislikeDialog(DislikeDialog2.DislikeCallback dislikeCallback);
  void setBannerInteractionListener(BannerInteractionListener bannerInteractionListener);

  String getAdInfo();
  void setDownloadListener(AppDownloadCallback appDownloadCallback);

  View getBannerView();
  void setDislikeCallback(DislikeDialog2.DislikeCallback dislikeCallback);

  void setInterval(int interval);
  int getInteractionType();

  /**
   * Reports clicks and shows with the banner view and an integer type.
   */
  interface BannerInteractionListener {
    void onAdClicked(View view, int type);
    void onAdShow(View view, int type);
  }
}
