/*
 * Presents one internal feed ad as a public SdkFeedAd and carries the posId and adPosId it was
 * loaded under, so that later clicks and shows can be logged and deduplicated per slot. Content
 * getters read through to the internal ad on each call, and images are rebuilt as fresh AdImage
 * objects. The three registerViewForInteraction overloads wrap the caller's listener in
 * NativeInteractionForwarder, FeedInteractionForwarder or AdInteractionForwarder respectively.
 * Each of these passes events on and logs them with this wrapper's ids. Instances come from
 * FeedAdUtils.createFeedAdList.
 */
package com.welnonia.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonia.angel.AdDislike;
import com.welnonia.angel.AdImage;
import com.welnonia.angel.AppDownloadListener;
import com.welnonia.angel.NativeAd;
import com.welnonia.angel.SdkDownloadStatusListener;
import com.welnonia.angel.SdkFeedAd;

import java.util.ArrayList;
import java.util.List;

public final class FeedAdWrapper implements SdkFeedAd {

    public final InternalFeedAd feedAd;

    /**
     * Position id passed to loadFeedAd; it forms the first part of the show-dedup tag and is the
     * posId in every logged event.
     */
    public final String posId;

    /**
     * The config's getmPosId value at load time and the second part of the dedup tag, so it must
     * match the value loadFeedAd used when clearing tags.
     */
    public final String adPosId;


    /**
     * No arguments are checked; a null feedAd fails on the first delegated call.
     */
    public FeedAdWrapper(InternalFeedAd feedAd, String posId, String adPosId) {
        this.feedAd = feedAd;
        this.posId = posId;
        this.adPosId = adPosId;
    }


    @Override
    public void setVideoAdListener(final VideoAdListener videoAdListener) {
        // Each video callback receives a new SdkFeedAd that FeedAdUtils.toFeedAd builds around the
        // ad the SDK reports, so the object handed over is never this wrapper.
        feedAd.setVideoListener(new InternalFeedAd.FeedVideoListener() {
            @Override
            public void onVideoLoad(InternalFeedAd ad) {
                videoAdListener.onVideoLoad(FeedAdUtils.toFeedAd(ad));
            }

            @Override
            public void onVideoError(int what, int extra) {
                videoAdListener.onVideoError(what, extra);
            }

            @Override
            public void onVideoAdStartPlay(InternalFeedAd ad) {
                videoAdListener.onVideoAdStartPlay(FeedAdUtils.toFeedAd(ad));
            }

            @Override
            public void onVideoAdPaused(InternalFeedAd ad) {
                videoAdListener.onVideoAdPaused(FeedAdUtils.toFeedAd(ad));
            }

            @Override
            public void onVideoAdContinuePlay(InternalFeedAd ad) {
                videoAdListener.onVideoAdContinuePlay(FeedAdUtils.toFeedAd(ad));
            }
        });
    }

    @Override
    public List<AdImage> getImageList() {
        // Returns null for a null or empty image list; otherwise it returns a new list of AdImage
        // objects built from height, width and URL.
        List<AdImage> adImages = feedAd.getImageList();
        if (adImages == null || adImages.isEmpty()) {
            return null;
        }
        List<AdImage> result = new ArrayList<>();
        for (AdImage adImage : adImages) {
            result.add(new AdImage(adImage.getHeight(), adImage.getWidth(), adImage.getImageUrl()));
        }
        return result;
    }

    @Override
    public int getImageMode() {
        return feedAd.getImageMode();
    }

    @Override
    public AdImage getIcon() {
        // A missing icon stays null.
        AdImage image = feedAd.getIcon();
        if (image == null) {
            return null;
        }
        return new AdImage(image.getHeight(), image.getWidth(), image.getImageUrl());
    }

    @Override
    public String getTitle() {
        return feedAd.getTitle();
    }

    @Override
    public String getDescription() {
        return feedAd.getDescription();
    }

    @Override
    public String getSource() {
        return feedAd.getSource();
    }

    @Override
    public int getInteractionType() {
        return feedAd.getInteractionType();
    }

    @Override
    public String getButtonText() {
        return feedAd.getButtonText();
    }

    @Override
    public View getAdView() {
        // Returns the internal ad's view as it is; the same call also backs getAdView(boolean,
        // boolean).
        return feedAd.getAdView();
    }

    @Override
    public Bitmap getAdLogo() {
        return feedAd.getAdLogo();
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup adContainer, @NonNull View clickView, NativeAd.AdInteractionListener adInteractionListener) {
        // Single click view: events go through NativeInteractionForwarder, which logs clicks and
        // reports shows with this wrapper's ids.
        feedAd.registerViewForInteraction(adContainer, clickView, new NativeInteractionForwarder(this,adInteractionListener));
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup adContainer, @NonNull List<View> clickViewList, @Nullable List<View> creativeViewList, @Nullable View closeView, NativeAd.AdInteractionListener adInteractionListener) {
        // The variant with a close view uses FeedInteractionForwarder; both view lists and the
        // close view pass straight to the internal ad.
        feedAd.registerViewForInteraction(adContainer, clickViewList, creativeViewList, closeView, new FeedInteractionForwarder(this,adInteractionListener));
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup adContainer, @NonNull List<View> clickViewList, @Nullable List<View> creativeViewList, NativeAd.AdInteractionListener adInteractionListener) {
        // The variant without a close view uses AdInteractionForwarder.
        feedAd.registerViewForInteraction(adContainer, clickViewList, creativeViewList, new AdInteractionForwarder(this,adInteractionListener));
    }


    @Override
    public void setDownloadListener(final AppDownloadListener adDownloadListener) {
        feedAd.setDownloadCallback(new AppDownloadCallback() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

        });

        // This callback relays each download state and its byte counts to adDownloadListener
        // unchanged; the listener must be non-null once events arrive.
        feedAd.setDownloadCallback(new AppDownloadCallback() {
            @Override
            public void onIdle() {
                adDownloadListener.onIdle();
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                adDownloadListener.onDownloadActive(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                adDownloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                adDownloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                adDownloadListener.onDownloadFinished(totalBytes, fileName, appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                adDownloadListener.onInstalled(fileName, appName);
            }

        });
    }

    /**
     * Both flags are ignored.
     */
    @Override
    public View getAdView(boolean enterDetail, boolean autoPlay) {
        return feedAd.getAdView();
    }

    @Override
    public DislikeDialog2 getDislikeDialog(BaseDialog dialog) {
        return null;
    }

    @Override
    public void setActivityForDownloadApp(@NonNull Activity activity) {
        feedAd.setActivityForDownloadApp(activity);
    }

    @Override
    public SdkDownloadStatusListener getDownloadStatusController() {
        // Each call resolves the internal ad's status controller afresh rather than holding on to
        // one.
        return new SdkDownloadStatusListener() {
            @Override
            public void cancelDownload() {
                feedAd.getDownloadStatusController().cancelDownload();
            }

            @Override
            public void changeDownloadStatus() {
                feedAd.getDownloadStatusController().changeDownloadStatus();
            }
        };
    }

    @Override
    public List<FilterWord> getFilterWords() {
        return null;
    }

    @Override
    public AdDislike getDislikeDialog(final Activity activity) {
        // The dislike adapter captures the activity; setting the callback and showing the dialog
        // each call feedAd.getDislikeDialog(activity) at that moment.
        return new AdDislike() {
            @Override
            public void setDislikeInteractionCallback(final DislikeInteractionCallback callback) {
                // The selection position and value, and cancellation, are forwarded to the
                // caller's callback unchanged.
                feedAd.getDislikeDialog(activity).setDislikeCallback(new DislikeDialog2.DislikeCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        callback.onSelected(position, value);
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }
                });
            }

            @Override
            public void showDislikeDialog() {
                feedAd.getDislikeDialog(activity).showDislikeDialog();
            }
        };
    }
}
