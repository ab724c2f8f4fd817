/*
 * Static helpers that load feed ads through the SDK, wrap internal ad objects in the public
 * NativeAd and SdkFeedAd interfaces, and record show events at most once per tag. loadFeedAds
 * checks the position id, builds an AdRequest from AdConfig and logs a load event. On success it
 * clears the show tags of the returned ads, then hands FeedAdWrapper instances to the caller's
 * listener. The shared shownAdTags list links loading and reporting: reportAdShow skips logging
 * when a tag made of both position ids and the ad id is already present, and loadFeedAds removes
 * that tag when an ad with the same id arrives again. initShownAdTags must run before either path,
 * because both dereference the list.
 */
package com.welnonia.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonia.angel.AdConfig;
import com.welnonia.angel.AdDislike;
import com.welnonia.angel.AdImage;
import com.welnonia.angel.AppDownloadListener;
import com.welnonia.angel.NativeAd;
import com.welnonia.angel.SdkAgent;
import com.welnonia.angel.SdkDownloadStatusListener;
import com.welnonia.angel.SdkFeedAd;
import com.welnonia.angel.SdkFeedAdListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdBridge {

    /**
     * Passed to listener.onError when posId is null or empty, before any request is built.
     */
    public static final int ERROR_NOT_READY       = 1025;
    public static final int ERROR_INVALID_STATE   = 1027;

    /**
     * Shared by all callers and null until initShownAdTags runs. It holds tags of the form
     * amsPosId_p3PosId_adId; for example, posId pos1, config id cfg2 and ad id ad9 give
     * pos1_cfg2_ad9.
     */
    public static List<String> shownAdTags;

    /**
     * Each call creates a new wrapper object, so two calls for the same internal ad return
     * different NativeAd instances.
     */
    public static NativeAd toNativeAd(InternalNativeAd internal) {
        return wrapNativeAd(internal);
    }

    /**
     * Returns the anonymous SdkFeedAd from wrapFeedAd, not a FeedAdWrapper, so the result carries
     * no position ids and forwards no interaction events.
     */
    public static SdkFeedAd toFeedAd(InternalFeedAd ad) {
        return wrapFeedAd(ad);
    }

    /**
     * Returns the live static list, not a copy, so removals made through it change what
     * reportAdShow sees; before initShownAdTags it returns null.
     */
    public static List getShownAdTags() {
        return shownAdTags;
    }

    /**
     * The raw List is handed to wrapAllFeedAds, so its elements must be InternalFeedAd or
     * iteration there throws ClassCastException.
     */
    public static List wrapFeedAdList(List feedAdList, String amsPosId, String p3PosId) {
        return wrapAllFeedAds(feedAdList, amsPosId, p3PosId);
    }

    public static void loadFeedAds(Context context,
                            String posId,
                            AdConfig config,
                            SdkFeedAdListener listener) {
        // A null or empty posId ends the call here, with ERROR_NOT_READY sent to the listener if
        // there is one; no request is made and no load event is logged. From the next line on,
        // config is dereferenced, so it must be non-null.
        if (posId == null || posId.equals("")) {
            if (listener != null) {
                listener.onError(ERROR_NOT_READY, "not ready");
            }
            return;
        }
        LogUtil.debug("广告--- posId = ", config.getmPosId());
        // Deep links are always requested; image size and ad count come from config.
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setPosId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(config.getImgAcceptedWidth(), config.getImgAcceptedHeight())
                .setAdCount(config.getAdCount())
                .build();
        // A new loader is created on every call, from the SDK agent obtained for this context.
        AdLoader loader = SdkAgent.getInstance(context).getAdManager().createAdLoader(context);
        // The load event is logged before the request is sent, so it appears even when loading
        // later fails.
        AdEventLogger.logEvent("native", "load", posId, config.getmPosId(), "load = 0", "main", "bird", "");
        loader.loadAdWithCallback(request, new AdLoader.AdLoadListener() {
            @Override
            public void onFeedAdLoad(List<InternalFeedAd> ads) {
                // Each returned ad's show tag is removed before the caller sees the ads, so a
                // freshly loaded ad whose id was shown before gets its show reported again. This
                // needs shownAdTags to be initialized, and ads is iterated without a null check.
                for (InternalFeedAd ad : ads) {
                    String tag = posId + "_" + config.getmPosId() + "_" + ad.getAdId();
                    NativeAdBridge.getShownAdTags().remove(tag);
                }
                if (listener != null) {
                    // Wrapping happens only when a listener exists; an empty ads list reaches the
                    // listener as null, because wrapAllFeedAds returns null for it.
                    List result = NativeAdBridge.wrapFeedAdList(ads, posId, config.getmPosId());
                    listener.onFeedAdLoad(result);
                }
                // Written after the listener returns, so an exception thrown by the listener skips
                // this entry.
                AdEventLogger.logEvent("native", "fetched", posId, config.getmPosId(), "fetched = 0", "main", "bird", "");
            }

            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onError(code, message);
                }
                // The failure entry carries the SDK's code and message in its last field; for
                // example, code 3 with message timeout gives "code : 3, message : timeout".
                String errorMsg = "code : " + code + ", message : " + message;
                AdEventLogger.logEvent("native", "failed", posId, config.getmPosId(), "0", "main", "bird", errorMsg);
            }
        });
    }

    /**
     * Used by the forwarding listeners; all deduplication happens in reportAdShow.
     */
    public static void trackAdShow(InternalNativeAd ad, String amsPosId, String p3PosId) {
        reportAdShow(ad, amsPosId, p3PosId);
    }

    // ── InternalNativeAd → NativeAd ──

    public static NativeAd wrapNativeAd(InternalNativeAd internal) {
        // Each getter reads internal at the time it is called, so the wrapper shows the inner ad's
        // current values rather than a snapshot.
        return new NativeAd() {
            @Override
            public String getTitle()       { return internal.getTitle(); }

            @Override
            public String getDescription() { return internal.getDescription(); }

            @Override
            public String getButtonText()  { return internal.getButtonText(); }

            @Override
            public Bitmap getAdLogo()      { return internal.getAdLogo(); }

            @Override
            public View getAdView()        { return internal.getAdView(); }

            @Override
            public int getInteractionType(){ return internal.getInteractionType(); }

            @Override
            public int getImageMode()      { return internal.getImageMode(); }

            @Override
            public String getSource()      { return internal.getSource(); }

            @Override
            public AdImage getIcon() {
                // A null icon stays null; otherwise a new AdImage is built from the height, width
                // and URL.
                AdImage img = internal.getIcon();
                if (img == null) return null;
                return new AdImage(img.getHeight(), img.getWidth(), img.getImageUrl());
            }

            @Override
            public List<AdImage> getImageList() {
                // A null or empty source becomes null; otherwise the result is a new list of
                // copied images in the same order.
                List<AdImage> src = internal.getImageList();
                if (src == null || src.isEmpty()) return null;
                List<AdImage> dst = new ArrayList<>();
                for (AdImage img : src) {
                    dst.add(new AdImage(img.getHeight(), img.getWidth(), img.getImageUrl()));
                }
                return dst;
            }

            // Empty body: the views and listener are neither registered nor stored, so no show or
            // click reaches the listener through this wrapper.
            @Override
            public void registerViewForInteraction(@NonNull ViewGroup container,
                                                   @NonNull View clickView,
                                                   final AdInteractionListener listener) {
            }

            @Override
            public void registerViewForInteraction(@NonNull ViewGroup container,
                                                   @NonNull List<View> clickViews,
                                                   @Nullable List<View> creativeViews,
                                                   final AdInteractionListener listener) {
                // Only writes a debug line; the views and listener are not registered.
                LogUtil.debug("广告33333展示");
            }

            @Override
            public void registerViewForInteraction(@NonNull ViewGroup container,
                                                   @NonNull List<View> clickViews,
                                                   @Nullable List<View> creativeViews,
                                                   @Nullable View logoLayout,
                                                   final AdInteractionListener listener) {
            }

            @Override
            public AdDislike getDislikeDialog(final Activity activity) {
                // Both methods look up the inner dislike dialog again on each call, using the
                // activity captured here.
                return new AdDislike() {
                    @Override
                    public void setDislikeInteractionCallback(final DislikeInteractionCallback callback) {
                        internal.getDislikeDialog(activity)
                                .setDislikeCallback(new DislikeDialog2.DislikeCallback() {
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
                        internal.getDislikeDialog(activity).showDislikeDialog();
                    }
                };
            }

            @Override
            public DislikeDialog2 getDislikeDialog(BaseDialog baseDialog) {
                // Always null, whatever dialog is passed.
                return null;
            }

            @Override
            public SdkDownloadStatusListener getDownloadStatusController() {
                // The inner download controller is fetched anew each time either method runs.
                return new SdkDownloadStatusListener() {
                    @Override
                    public void changeDownloadStatus() {
                        internal.getDownloadStatusController().changeDownloadStatus();
                    }

                    @Override
                    public void cancelDownload() {
                        internal.getDownloadStatusController().cancelDownload();
                    }
                };
            }

            @Override
            public List<FilterWord> getFilterWords() {
                // Always null, so callers must handle the absence of filter words.
                return null;
            }

            @Override
            public void setActivityForDownloadApp(@NonNull final Activity activity) {
                internal.setActivityForDownloadApp(activity);
            }

            @Override
            public void setDownloadListener(final AppDownloadListener listener) {
                // Registers a single forwarding callback; each event reaches listener with its
                // arguments in the order received, and listener must be non-null by the time
                // events fire.
                internal.setDownloadCallback(new AppDownloadCallback() {
                    @Override
                    public void onIdle() { listener.onIdle(); }

                    @Override
                    public void onDownloadActive(long current, long total,
                                                 String fileName, String appName) {
                        listener.onDownloadActive(current, total, fileName, appName);
                    }

                    @Override
                    public void onDownloadPaused(long current, long total,
                                                 String fileName, String appName) {
                        listener.onDownloadPaused(current, total, fileName, appName);
                    }

                    @Override
                    public void onDownloadFailed(long current, long total,
                                                 String fileName, String appName) {
                        listener.onDownloadFailed(current, total, fileName, appName);
                    }

                    @Override
                    public void onDownloadFinished(long total, String fileName, String appName) {
                        listener.onDownloadFinished(total, fileName, appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        listener.onInstalled(fileName, appName);
                    }
                });
            }
        };
    }

    // ── InternalFeedAd → SdkFeedAd ──

    public static SdkFeedAd wrapFeedAd(InternalFeedAd ad) {
        // Uses the same delegation pattern as wrapNativeAd and adds the two-flag getAdView and
        // setVideoAdListener that SdkFeedAd declares.
        return new SdkFeedAd() {
            @Override
            public String getTitle()           { return ad.getTitle(); }

            @Override
            public String getDescription()     { return ad.getDescription(); }

            @Override
            public String getButtonText()      { return ad.getButtonText(); }

            @Override
            public Bitmap getAdLogo()          { return ad.getAdLogo(); }

            @Override
            public View getAdView()            { return ad.getAdView(); }

            @Override
            public View getAdView(boolean firstFlag, boolean secondFlag) {
                // Both flags are ignored, and the result is the same as the no-argument getAdView.
                return ad.getAdView();
            }

            @Override
            public int getInteractionType()    { return ad.getInteractionType(); }

            @Override
            public int getImageMode()          { return ad.getImageMode(); }

            @Override
            public String getSource()          { return ad.getSource(); }

            @Override
            public AdImage getIcon() {
                AdImage img = ad.getIcon();
                if (img == null) return null;
                return new AdImage(img.getHeight(), img.getWidth(), img.getImageUrl());
            }

            @Override
            public List<AdImage> getImageList() {
                List<AdImage> src = ad.getImageList();
                if (src == null || src.isEmpty()) return null;
                List<AdImage> dst = new ArrayList<>();
                for (AdImage img : src) {
                    dst.add(new AdImage(img.getHeight(), img.getWidth(), img.getImageUrl()));
                }
                return dst;
            }

            // Empty body: no views or listener are registered with the inner ad.
            @Override
            public void registerViewForInteraction(@NonNull ViewGroup container,
                                                   @NonNull View clickView,
                                                   final AdInteractionListener listener) {
            }

            @Override
            public void registerViewForInteraction(@NonNull ViewGroup container,
                                                   @NonNull List<View> clickViews,
                                                   @Nullable List<View> creativeViews,
                                                   @Nullable View logoLayout,
                                                   final AdInteractionListener listener) {
            }

            @Override
            public void registerViewForInteraction(@NonNull ViewGroup container,
                                                   @NonNull List<View> clickViews,
                                                   @Nullable List<View> creativeViews,
                                                   final AdInteractionListener listener) {
                // Only writes a debug line; the views and listener are not registered.
                LogUtil.debug("广告33333-----展示");
            }

            @Override
            public AdDislike getDislikeDialog(final Activity activity) {
                // The inner dislike dialog is looked up again in each of the two methods below.
                return new AdDislike() {
                    @Override
                    public void setDislikeInteractionCallback(final DislikeInteractionCallback callback) {
                        ad.getDislikeDialog(activity)
                                .setDislikeCallback(new DislikeDialog2.DislikeCallback() {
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
                        ad.getDislikeDialog(activity).showDislikeDialog();
                    }
                };
            }

            @Override
            public DislikeDialog2 getDislikeDialog(BaseDialog baseDialog) {
                // Always null, whatever dialog is passed.
                return null;
            }

            @Override
            public SdkDownloadStatusListener getDownloadStatusController() {
                // The inner download controller is fetched anew on each call.
                return new SdkDownloadStatusListener() {
                    @Override
                    public void changeDownloadStatus() {
                        ad.getDownloadStatusController().changeDownloadStatus();
                    }

                    @Override
                    public void cancelDownload() {
                        ad.getDownloadStatusController().cancelDownload();
                    }
                };
            }

            @Override
            public List<FilterWord> getFilterWords() {
                // Always null.
                return null;
            }

            @Override
            public void setActivityForDownloadApp(@NonNull final Activity activity) {
                ad.setActivityForDownloadApp(activity);
            }

            @Override
            public void setDownloadListener(final AppDownloadListener listener) {
                // Each download event is forwarded to listener unchanged; this wrapper has no
                // empty placeholder step before the forwarding callback.
                ad.setDownloadCallback(new AppDownloadCallback() {
                    @Override
                    public void onIdle() {
                        listener.onIdle();
                    }

                    @Override
                    public void onDownloadActive(long total, long cur, String fileName,
                                                 String appName) {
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
                    public void onDownloadFinished(long totalBytes, String fileName,
                                                   String appName) {
                        listener.onDownloadFinished(totalBytes, fileName, appName);

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        listener.onInstalled(fileName, appName);

                    }
                });
            }

            // Empty body: video events are not forwarded, so only FeedAdWrapper delivers them.
            @Override
            public void setVideoAdListener(final VideoAdListener listener) {
            }
        };
    }

    /**
     * 批量包装 InternalFeedAd 列表 → SdkFeedAd 列表
     */
    public static List<SdkFeedAd> wrapAllFeedAds(List<InternalFeedAd> internalList,
                                          String amsPosId, String p3PosId) {
        // Null or empty input yields null rather than an empty list, so callers must null-check
        // the result. For example, three internal ads give three FeedAdWrapper objects in the same
        // order, all sharing one amsPosId and one p3PosId.
        if (internalList == null || internalList.isEmpty()) return null;
        List<SdkFeedAd> result = new ArrayList<>();

        for (InternalFeedAd ad : internalList) {
            // Each wrapper stores amsPosId as posId and p3PosId as configPosId; these later become
            // the two ids in its show tag.
            SdkFeedAd feedAd = new FeedAdWrapper(ad, amsPosId, p3PosId);
            result.add(feedAd);
        }
        return result;
    }

    // ── 内部工具 ──

    public static void initShownAdTags() {
        // Idempotent: only the first call allocates, so later calls keep the tags already
        // recorded.
        if (shownAdTags == null) {
            shownAdTags = new ArrayList<>();
        }
    }

    public static void reportAdShow(InternalNativeAd ad, String amsPosId, String p3PosId) {
        // The tag joins both position ids and the ad id with underscores; a null part becomes the
        // text "null" through string concatenation, so ads with null ids share a tag.
        String adId = ad.getAdId();
        String adTag = amsPosId + "_" + p3PosId + "_" + adId;
        LogUtil.debug("广告  adTag  =  " + adTag);
        // A linear search of the list. The first show of a tag is logged and the tag is recorded;
        // later shows with the same tag only write a debug line until loadFeedAds removes it. If
        // initShownAdTags has not run, this throws NullPointerException.
        if (shownAdTags.contains(adTag)) {
            LogUtil.debug("广告展示已上报，不需要重复上报！");
        } else {
            AdEventLogger.logEvent("native", "show", amsPosId, p3PosId,
                    adId, "main", "bird", "");
            shownAdTags.add(adTag);
            LogUtil.debug("广告展示上报统计");
        }
        // Written on every call, whether or not the show was reported.
        Log.i("BirdTest","  0313");
    }
}
