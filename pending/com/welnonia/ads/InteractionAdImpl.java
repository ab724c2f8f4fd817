/*
 * Shows one image ad in a dialog, reports its load, show and dislike events, and passes clicks,
 * shows and dismissals to an optional listener. prepare must run before showInteractionAd. It
 * stores the image callback, reports the load, creates a download handler when the interaction
 * type is 4, and then builds the dialog, wires its listeners and starts the image request.
 * showInteractionAd only displays the dialog that prepare built. The static shown flag is set on
 * show and cleared on dismissal, which keeps a second dialog from opening while one is up.
 */
package com.welnonia.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;

public class InteractionAdImpl implements InteractionAd {

  public final Context context;
  public final AdMeta ad;
  /**
   * May stay null, so every callback checks it before use.
   */
  public InteractionAd.AdInteractionListener listener;
  /**
   * Only assigned in prepare for interaction type 4; otherwise it stays null and
   * setDownloadListener does nothing.
   */
  public DownloadHandler appDownloader;
  // Shared across instances so only one interaction dialog is shown at a time
  public static boolean shown;
  public Dialog dialog;
  public ImageView adImage;
  public ImageView dislikeIcon;
  public ImageLoadCallback loadCallback;

  public InteractionAdImpl(Context context, AdMeta ad) {
    this.context = context;
    this.ad = ad;
  }

  private void createDialog() {
    dialog = new InsertDialog(context, ResourceUtil.getStyleId(context, "bird_wg_insert_dialog"));
    dialog.setOnShowListener(
            new DialogInterface.OnShowListener() {
              @Override
              public void onShow(DialogInterface dialogInterface) {
                // The show event is reported and tracked only while the dialog is actually
                // visible.
                if (dialog.isShowing()) {
                  AdEventReporter.reportShow(context, ad, "interaction", (Map) null);
                  if (listener != null) {
                    listener.onAdShow();
                  }
                  if (ad.needsViewTracking()) {
                    CommonUtil.trackView(ad, adImage);
                  }
                }
              }
            });
    dialog.setOnDismissListener(
            new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialogInterface) {
                // Runs on any dismissal of the dialog, not just dismissDialog, so the shared flag
                // cannot stay set after a back press or outside touch.
                shown = false;
                if (appDownloader != null) {
                  appDownloader.unbind();
                }
              }
            });
    dialog.setContentView(ResourceUtil.getLayoutId(context, "bird_insert_ad_layout"));

    adImage = (ImageView) dialog.findViewById(ResourceUtil.getId(context, "tt_insert_ad_img"));
    // The image may be as wide as the screen but no smaller than a third of it in each direction;
    // a 1080 px screen gives a 360 by 360 minimum.
    int screenWidth = UiUtil.getScreenWidth(context);
    adImage.setMaxWidth(screenWidth);
    adImage.setMinimumWidth(screenWidth / 3);
    adImage.setMinimumHeight(screenWidth / 3);
    dislikeIcon = (ImageView) dialog.findViewById(ResourceUtil.getId(context, "tt_insert_dislike_icon_img"));
    // Enlarges the dislike icon's tap area by 15 dp on every side.
    int padding =  (int) UiUtil.dpToPx(context,15);
    UiUtil.expandTouchArea(dislikeIcon, padding, padding, padding, padding);
    // Must run after both image views are looked up, because the click handlers attach to them.
    setupClickListeners();
    loadImage();
  }

  private void loadImage() {
    // Only the first image is used, so the list must not be empty.
    AdImage imgObj = (AdImage) ad.getImages().get(0);
    // This size is passed as both the width and the height of the request.
    int sizeType = imgObj.getSize();
    ImageManager.getInstance(context).getImageRequest().loadImage(((AdImage) ad.getImages().get(0)).getUrl(), new Request.OnRequestListener() {
        @Override
        public void onRequestStart() {

        }

        @Override
        public void onLoaded(Request.ImageResult response, boolean fromCash) {
          // A missing response or bitmap is reported as a load failure, the same as an error
          // response.
          if (response != null && response.getBitmap() != null) {
            adImage.setImageBitmap(response.getBitmap());
            if (loadCallback != null) {
              loadCallback.onLoadSuccess();
            }
          } else {
            if (loadCallback != null) {
              loadCallback.onLoadFailed();
            }
          }
        }

        @Override
        public void onRequestFinish() {

        }

        @Override
        public void onResponse(NetResponse<Bitmap> response) {

        }

        @Override
        public void onErrorResponse(NetResponse<Bitmap> error) {
          if (loadCallback != null) {
            loadCallback.onLoadFailed();
          }
        }
      }, sizeType, sizeType);
  }

  @SuppressLint("ClickableViewAccessibility")
  private void setupClickListeners() {
    AdClickHandler track =
            new InteractionClickHandler(context, ad, "interaction", 3);
    track.setAdView(adImage);
    track.setDislikeView(dislikeIcon);
    // Receives appDownloader as it stands now, which is why prepare assigns it before building the
    // dialog.
    track.setDownloadHandler(appDownloader);
    track.setClickCallback(new AdClickHandler.ClickCallback() {
      @Override
      public void onAdClick(View clickView, int source) {
        if (listener != null
                ) {
          listener.onAdClicked();
        }
        // Clicks from sources 2, 3 and 5 also close the dialog and report a dismissal; other
        // sources report only the click.
        if (source == 2
                || source == 3
                || source == 5) {
          dismissDialog();
          if (listener != null
                  ) {
            listener.onAdDismiss();
          }
        }
      }
    });
    adImage.setOnClickListener(track);
    adImage.setOnTouchListener(track);

    dislikeIcon.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            dismissDialog();
            AdEventReporter.reportDislike(context, ad, "interaction");
            if (listener != null
                    ) {
              listener.onAdDismiss();
            }
              LogUtil.debug("BirdInteractionAdImpl","dislike事件发出");
          }
        });
  }

  private void dismissDialog() {
    // Clears the flag before dismissing; the dismiss listener clears it again.
    shown = false;
    dialog.dismiss();
  }

  @Override
  public void showInteractionAd(Activity activity) {
    // A finishing activity returns quietly without showing anything.
    if (activity.isFinishing()) {
      return;
    }
    // Showing from any thread other than the main one throws.
    if (Looper.getMainLooper() != Looper.myLooper()) {
      throw new IllegalStateException("不能在子线程调用 BirdInteractionAd.showInteractionAd");
    }
    // When another instance's dialog is already up, this call does nothing.
    if (!shown) {
      shown = true;
      dialog.show();
    }
  }

  @Override
  public void setAdInteractionListener(InteractionAd.AdInteractionListener listener) {
    this.listener = listener;
  }

  @Override
  public int getInteractionType() {
    // Returns -1 when there is no ad data.
    return ad == null ? -1 : ad.getInteractionType();
  }

  @Override
  public void setDownloadListener(AppDownloadCallback downloadCallback) {
    if (appDownloader != null) {
      appDownloader.setDownloadListener(downloadCallback);
    }
  }


  public void prepare(ImageLoadCallback loadCallback) {
    this.loadCallback = loadCallback;
    AdEventReporter.reportLoad(ad);
    // Type 4 is the only case that creates a download handler, before the dialog is built.
    if (getInteractionType() == 4) {
      appDownloader =
          DownloadHelper.createDownloadHandler(context, ad, "interaction");
    }
    createDialog();
  }
}
