/*
 * Declares an ad whose view is produced by render and returned by getExpressAdView. It has setters
 * for listeners, dislike handling, download callbacks, interval and slot index, and destroy
 * releases the ad.
 */
package com.welnonia.ads;

import android.app.Activity;
import android.view.View;

import java.util.List;

public interface ExpressAd {
  void setInterval(int interval);

  int getInteractionType();

  void showAd(Activity activity);

  void setInteractionListener(Function0Runnable onWidgetClickListener);

  View getExpressAdView();

  List<FilterWord> getFilterWords();

  void setDislikeDialog(BaseDialog baseDialog);

  String getAdInfo();

  int getImageMode();

  void setDownloadListener(AppDownloadCallback appDownloadCallback);

  void render();

  /**
   * Reports clicks and shows with a type, readiness with the rendered width and height, and errors
   * with a message and code.
   */
  interface Function0Runnable {
    void onClick(View view, int type);
    void onShow(View view, int type);
    void onReady(View view, float width, float height);
    void onError(View view, String message, int code);
  }

  void setDislikeCallback(Activity activity, DislikeDialog2.DislikeCallback dislikeCallback);


  void setExpressInteractionListener(InteractionListener onWidgetClickListener);

  void destroy();

  String getAdId();

  void setSlotIndex(int slotIndex);

  /**
   * Adds a dismissal callback to the inherited ones.
   */
  interface InteractionListener extends Function0Runnable {
    void onDismiss();
  }


}
