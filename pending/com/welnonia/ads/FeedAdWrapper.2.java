/*
 * Adapts an InternalFeedAd to the public SdkFeedAd interface and carries the two position ids that
 * the interaction bridges read when they log. Most getters pass straight through to the inner ad.
 * The image getters copy each AdImage into a new one, and a null or empty image list comes back as
 * null. Interaction, dislike, download-control, download-progress and video callbacks are wrapped
 * so that events raised by the inner ad reach the public listener types.
 * NativeAdBridge.wrapAllFeedAds builds one instance per loaded ad.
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

    /**
     * Inner ad that every getter, registration and callback setter delegates to; it is final, so a
     * wrapper stays bound to one ad for its whole life.
     */
    public final InternalFeedAd feedAd;
    /**
     * Filled by wrapAllFeedAds from its amsPosId argument, which loadFeedAds sets to the requested
     * posId; the forwarding listeners read it through their wrapper reference.
     */
    public final String posId;
    /**
     * Filled from wrapAllFeedAds' p3PosId, which loadFeedAds sets to config.getmPosId().
     */
    public final String configPosId;

    /**
     * Stores the three references without null checks, so a null feedAd only fails when a
     * delegating method is first called.
     */
    public FeedAdWrapper(InternalFeedAd feedAd, String posId, String configPosId) {
        this.feedAd = feedAd;
        this.posId = posId;
        this.configPosId = configPosId;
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
    public View getAdView() {
        return feedAd.getAdView();
    }

    @Override
    public View getAdView(boolean firstFlag, boolean secondFlag) {
        // Both flags are ignored, and the result is the same view that the no-argument getAdView
        // returns.
        return feedAd.getAdView();
    }

    @Override
    public Bitmap getAdLogo() {
        return feedAd.getAdLogo();
    }

    @Override
    public String getButtonText() {
        return feedAd.getButtonText();
    }

    @Override
    public int getInteractionType() {
        return feedAd.getInteractionType();
    }

    @Override
    public int getImageMode() {
        return feedAd.getImageMode();
    }

    @Override
    public String getSource() {
        return feedAd.getSource();
    }

    @Override
    public List<AdImage> getImageList() {
        // Returns null, not an empty list, when the inner list is null or empty. Otherwise each
        // image is rebuilt from its height, width and URL. For example, a two-image source gives a
        // new two-element list of new AdImage objects, and edits to that list never reach the
        // inner ad's list.
        List<AdImage> internal = feedAd.getImageList();
        if (internal == null || internal.isEmpty()) {
            return null;
        }
        List<AdImage> result = new ArrayList<>();
        for (AdImage img : internal) {
            result.add(new AdImage(img.getHeight(), img.getWidth(), img.getImageUrl()));
        }
        return result;
    }

    @Override
    public AdImage getIcon() {
        // A null icon stays null; otherwise the icon is copied the same way as the entries in
        // getImageList.
        AdImage img = feedAd.getIcon();
        if (img == null) {
            return null;
        }
        return new AdImage(img.getHeight(), img.getWidth(), img.getImageUrl());
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container,
                                           @NonNull View clickView,
                                           NativeAd.AdInteractionListener listener) {
        // The bridge keeps a reference to this wrapper so that its show and click logs carry this
        // wrapper's position ids; the public listener is called before each log entry is written.
        ForwardingInteractionListener bridge = new ForwardingInteractionListener(this, listener);
        feedAd.registerViewForInteraction(container, clickView, bridge);
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container,
                                           @NonNull List<View> clickViews,
                                           @Nullable List<View> creativeViews,
                                           @Nullable View logoLayout,
                                           NativeAd.AdInteractionListener listener) {
        // This overload uses ForwardingInteractionListenerB, which behaves the same as the
        // single-view bridge; logoLayout and creativeViews are handed on as given, even when null.
        ForwardingInteractionListenerB bridge = new ForwardingInteractionListenerB(this, listener);
        feedAd.registerViewForInteraction(container, clickViews, creativeViews, logoLayout, bridge);
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container,
                                           @NonNull List<View> clickViews,
                                           @Nullable List<View> creativeViews,
                                           NativeAd.AdInteractionListener listener) {
        // The list overload without a logo layout uses ForwardingInteractionListenerC;
        // creativeViews may be null and is passed on unchanged.
        ForwardingInteractionListenerC bridge = new ForwardingInteractionListenerC(this, listener);
        feedAd.registerViewForInteraction(container, clickViews, creativeViews, bridge);
    }

    @Override
    public AdDislike getDislikeDialog(final Activity activity) {
        // The returned AdDislike holds no dialog of its own. Both of its methods ask the inner ad
        // for a dislike dialog on each call, so setting the callback and showing the dialog are
        // two separate lookups with the same activity.
        return new AdDislike() {
            @Override
            public void setDislikeInteractionCallback(final DislikeInteractionCallback callback) {
                feedAd.getDislikeDialog(activity)
                        .setDislikeCallback(new DislikeDialog2.DislikeCallback() {
                            @Override
                            public void onSelected(int position, String value) {
                                // The selected position and value reach the public callback
                                // unchanged; callback must be non-null when the dialog reports an
                                // event.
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

    @Override
    public SdkDownloadStatusListener getDownloadStatusController() {
        // Each method fetches the inner ad's download controller again when it is called, rather
        // than holding one from the moment this object was created.
        return new SdkDownloadStatusListener() {
            @Override
            public void changeDownloadStatus() {
                feedAd.getDownloadStatusController().changeDownloadStatus();
            }

            @Override
            public void cancelDownload() {
                feedAd.getDownloadStatusController().cancelDownload();
            }
        };
    }

    @Override
    public List<FilterWord> getFilterWords() {
        // Always null, so callers must treat a missing filter-word list as the normal case.
        return null;
    }

    @Override
    public DislikeDialog2 getDislikeDialog(BaseDialog baseDialog) {
        // Always null whatever baseDialog is; only the Activity overload returns a usable dislike
        // object.
        return null;
    }

    @Override
    public void setActivityForDownloadApp(@NonNull Activity activity) {
        feedAd.setActivityForDownloadApp(activity);
    }

    @Override
    public void setDownloadListener(final AppDownloadListener listener) {
        // 先设置空回调
        feedAd.setAppDownloadCallback(new AppDownloadCallback() {
            // Every method of this first callback has an empty body, so no event is forwarded
            // while it is the registered callback.
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long total, long cur, String fileName,
                                         String appName) {
            }

            @Override
            public void onDownloadPaused(long total, long cur, String fileName,
                                         String appName) {
            }

            @Override
            public void onDownloadFailed(long total, long cur, String fileName,
                                         String appName) {
            }

            @Override
            public void onDownloadFinished(long total, String fileName,
                                           String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
        // 再替换为转发到 listener 的回调
        feedAd.setAppDownloadCallback(new AppDownloadCallback() {
            // From here each event is forwarded with its arguments unchanged. listener must be
            // non-null, because each method dereferences it when its event fires.
            @Override
            public void onIdle() {
                listener.onIdle();
            }

            @Override
            public void onDownloadActive(long total, long cur, String fileName,
                                         String appName) {
                // total and cur are passed on in the order they were received.
                listener.onDownloadActive(total, cur, fileName, appName);
            }

            @Override
            public void onDownloadPaused(long total, long cur, String fileName,
                                         String appName) {
                listener.onDownloadPaused(total, cur, fileName, appName);
            }

            @Override
            public void onDownloadFailed(long total, long cur, String fileName,
                                         String appName) {
                listener.onDownloadFailed(total, cur, fileName, appName);
            }

            @Override
            public void onDownloadFinished(long total, String fileName,
                                           String appName) {
                listener.onDownloadFinished(total, fileName, appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                listener.onInstalled(fileName, appName);
            }
        });
    }

    @Override
    public void setVideoAdListener(final VideoAdListener listener) {
        // Video events are translated one to one. Events that carry an ad are wrapped with
        // NativeAdBridge.toFeedAd, which builds a new anonymous SdkFeedAd each time, so the
        // listener never receives this wrapper or its position ids.
        feedAd.setFeedVideoListener(new InternalFeedAd.FeedVideoListener() {
            @Override
            public void onVideoLoad(InternalFeedAd ad) {
                listener.onVideoLoad(NativeAdBridge.toFeedAd(ad));
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                // Error and extra codes pass straight through, with no ad attached.
                listener.onVideoError(errorCode, extraCode);
            }

            @Override
            public void onVideoAdStartPlay(InternalFeedAd ad) {
                listener.onVideoAdStartPlay(NativeAdBridge.toFeedAd(ad));
            }

            @Override
            public void onVideoAdPaused(InternalFeedAd ad) {
                listener.onVideoAdPaused(NativeAdBridge.toFeedAd(ad));
            }

            @Override
            public void onVideoAdContinuePlay(InternalFeedAd ad) {
                listener.onVideoAdContinuePlay(NativeAdBridge.toFeedAd(ad));
            }
        });
    }
}
