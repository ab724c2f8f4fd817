/*
 * Adapts internal feed and native ad objects to the public com.welnonia.angel interfaces and runs
 * the feed-ad load flow. loadFeedAd builds an AdRequest and loads through the SdkAgent's ad
 * loader. On success it clears stale show tags for the returned ads and hands them to the listener
 * as FeedAdWrapper objects, logging load, fetched and failed events along the way. The static
 * shownAdTags list is shared state: loadFeedAd removes tags, and reportAdShowOnce, reached from
 * the interaction forwarders, adds them, so each ad's show on a slot is logged once.
 * initShownAdTags must be called before either.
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
import java.util.Iterator;
import java.util.List;

//信息流广告工具类
public class FeedAdUtils {

    /**
     * Error code passed to onError by loadFeedAd when posId is null or empty; in that case no
     * loader is created.
     */
    public static final int ERROR_NOT_READY = 1025;
    public static final int ERROR_UNKNOWN = 1027;

    //已上报展示的广告tag
    public static List<String> shownAdTags;

    /**
     * Delegates to createNativeAd, so each call builds a new adapter object around the same
     * internal ad.
     */
    public static NativeAd toNativeAd(InternalNativeAd nativeAd) {
        return createNativeAd(nativeAd);
    }

    /**
     * Used by FeedAdWrapper's video listener to give each video callback a fresh SdkFeedAd adapter
     * over the ad the SDK reports.
     */
    public static SdkFeedAd toFeedAd(InternalFeedAd feedAd) {
        return createFeedAd(feedAd);
    }

    /**
     * Returns the live shared list, not a copy, so removals made through it by loadFeedAd change
     * what reportAdShowOnce sees; it is null until initShownAdTags runs.
     */
    public static List getShownAdTags() {
        return shownAdTags;
    }

    /**
     * Raw List here; its elements are FeedAdWrapper instances tagged with posId and adPosId, or
     * the result is null for a null or empty input.
     */
    public static List wrapFeedAds(List internalFeedAds, String posId, String adPosId) {
        return createFeedAdList(internalFeedAds, posId, adPosId);

    }

    /**
     * Requests feed ads for posId and reports the outcome to adListener, which may be null. config
     * must be non-null, and its getmPosId value becomes the adPosId used for logging, for the
     * dedup tags and for the returned wrappers. Call initShownAdTags beforehand, because a
     * successful load touches shownAdTags.
     */
    public static void loadFeedAd(final Context context, final String posId, final AdConfig config, final SdkFeedAdListener adListener) {
        // A missing posId fails fast through ERROR_NOT_READY, before any loader is created or any
        // load event is logged.
        if (posId == null || posId.equals("")) {
            if (adListener != null) {
                adListener.onError(ERROR_NOT_READY, "not ready");
            }
            return;
        }

        LogUtil.debug("广告--- posId = ", config.getmPosId());

        // Image size and ad count come from config; enabled is always set to true.
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setPosId(posId)
                .setEnabled(true)
                .setImageAcceptedSize(config.getImgAcceptedWidth(),
                        config.getImgAcceptedHeight())
                .setAdCount(config.getAdCount())
                .build();
        AdLoader adLoader = SdkAgent.getInstance(context).getAdManager().createAdLoader(context);
        // The load event is logged before the request is sent, so every attempt that has a posId
        // is counted, including ones that later fail.
        AdEventLogger.logEvent("native","load",posId,config.getmPosId(),"load = 0","main",
                "api","");
        adLoader.loadAdWithCallback(request, new AdLoader.AdLoadListener() {
            // Failures are forwarded to the listener unchanged and then logged as "failed" with
            // code and message joined; for example, code 3 and message "timeout" give "code : 3,
            // message : timeout".
            @Override
            public void onError(int code, String message) {
                if (adListener != null) {
                    adListener.onError(code, message);
                }

                String errorInfo = "code : " + code + ", message : " + message;
                AdEventLogger.logEvent("native","failed", posId, config.getmPosId(),
                        "0","main","api",errorInfo);
            }

            @Override
            public void onFeedAdLoad(List<InternalFeedAd> ads) {
                // Clears the show-dedup tag of each returned ad so that a re-fetched ad can report
                // its show again. For posId "p1", getmPosId "m2" and ad id "a3", the tag is
                // "p1_m2_a3", the same format reportAdShowOnce builds.
                for (Iterator<InternalFeedAd> iterator = ads.iterator();iterator.hasNext();) {
                    InternalFeedAd feedAd = iterator.next();
                    String adTag = posId + "_" + config.getmPosId() + "_" + feedAd.getAdId();
                    //请求广告接口，移除列表中相同的组合key
                    FeedAdUtils.getShownAdTags().remove(adTag);
                }

                // Wrapping happens only when there is a listener; an empty ads list reaches the
                // listener as null rather than as an empty list.
                if (adListener != null) {
                    List feedAds = wrapFeedAds(ads, posId, config.getmPosId());
                    adListener.onFeedAdLoad(feedAds);
                }

                // The fetched event is logged even when adListener is null.
                AdEventLogger.logEvent("native","fetched",posId,config.getmPosId(),"fetched = 0",
                        "main","api","");
            }
        });

    }

    /**
     * Entry point the interaction forwarders call on every onAdShow; the dedup check lives in
     * reportAdShowOnce.
     */
    public static void reportAdShow(InternalNativeAd nativeAd,String posId,String adPosId) {
        reportAdShowOnce(nativeAd,posId,adPosId);
    }


    /**
     * Builds an anonymous NativeAd adapter that reads through to the internal ad on each call, so
     * values reflect the ad's current state rather than a snapshot. Download, status-controller
     * and dislike calls are forwarded to the matching internal objects.
     */
    public static NativeAd createNativeAd(final InternalNativeAd nativeAd) {
        return new NativeAd() {
            @Override
            public List<AdImage> getImageList() {
                // Builds a new list of fresh AdImage objects from each image's height, width and
                // URL; a null or empty source list returns null rather than an empty list.
                List<AdImage> adImages = nativeAd.getImageList();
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
                return nativeAd.getImageMode();
            }

            @Override
            public AdImage getIcon() {
                // A missing icon yields null; otherwise it yields a new AdImage with the same
                // height, width and URL.
                AdImage image = nativeAd.getIcon();
                if (image == null) {
                    return null;
                }
                return new AdImage(image.getHeight(), image.getWidth(), image.getImageUrl());

            }

            @Override
            public String getTitle() {
                return nativeAd.getTitle();
            }

            @Override
            public String getDescription() {
                return nativeAd.getDescription();
            }

            @Override
            public String getSource() {
                return nativeAd.getSource();
            }

            @Override
            public int getInteractionType() {
                return nativeAd.getInteractionType();
            }

            @Override
            public String getButtonText() {
                return nativeAd.getButtonText();
            }

            @Override
            public View getAdView() {
                return nativeAd.getAdView();
            }

            @Override
            public Bitmap getAdLogo() {
                return nativeAd.getAdLogo();
            }

            @Override
            public void registerViewForInteraction(@NonNull ViewGroup adContainer, @NonNull View clickView, AdInteractionListener adInteractionListener) {

            }

            @Override
            public void registerViewForInteraction(@NonNull ViewGroup adContainer, @NonNull List<View> clickViewList, @Nullable List<View> creativeViewList, @Nullable View closeView, AdInteractionListener adInteractionListener) {

            }

            @Override
            public void registerViewForInteraction(@NonNull ViewGroup adContainer, @NonNull List<View> clickViewList, @Nullable List<View> creativeViewList, AdInteractionListener adInteractionListener) {
                LogUtil.debug("广告33333展示");
            }

            @Override
            public void setDownloadListener(AppDownloadListener adDownloadListener) {
                // Each call installs a new bridging callback on the internal ad that forwards
                // every download state to adDownloadListener unchanged; adDownloadListener must be
                // non-null, since each event dereferences it.
                nativeAd.setDownloadCallback(new AppDownloadCallback() {
                    @Override
                    public void onIdle() {
                        adDownloadListener.onIdle();
                    }

                    @Override
                    public void onDownloadActive(long totalSize, long currSize, String fileName, String appName) {
                        adDownloadListener.onDownloadActive(totalSize, currSize, fileName, appName);

                    }

                    @Override
                    public void onDownloadPaused(long totalSize, long currSize, String fileName, String appName) {
                        adDownloadListener.onDownloadPaused(totalSize, currSize, fileName, appName);

                    }

                    @Override
                    public void onDownloadFailed(long totalSize, long currSize, String fileName, String appName) {
                        adDownloadListener.onDownloadFailed(totalSize, currSize, fileName, appName);

                    }

                    @Override
                    public void onDownloadFinished(long totalSize, String fileName, String appName) {
                        adDownloadListener.onDownloadFinished(totalSize, fileName, appName);

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        adDownloadListener.onInstalled(fileName, appName);

                    }
                });
            }

            @Override
            public void setActivityForDownloadApp(@NonNull Activity activity) {
                nativeAd.setActivityForDownloadApp(activity);

            }

            @Override
            public SdkDownloadStatusListener getDownloadStatusController() {
                // The returned controller looks up the internal ad's controller when each method
                // is called rather than caching it.
                return new SdkDownloadStatusListener() {
                    @Override
                    public void cancelDownload() {
                        nativeAd.getDownloadStatusController().cancelDownload();

                    }

                    @Override
                    public void changeDownloadStatus() {
                        nativeAd.getDownloadStatusController().changeDownloadStatus();

                    }
                };
            }

            @Override
            public DislikeDialog2 getDislikeDialog(BaseDialog baseDialog) {
                return null;
            }

            @Override
            public List<FilterWord> getFilterWords() {
                return null;
            }

            @Override
            public AdDislike getDislikeDialog(Activity activity) {
                // Each method calls getDislikeDialog(activity) on the internal ad at the moment it
                // runs, so setting the callback and showing the dialog are two separate lookups.
                return new AdDislike() {
                    @Override
                    public void setDislikeInteractionCallback(final DislikeInteractionCallback dislikeInteractionCallback) {
                        // Bridges the internal dislike callback to the caller's, passing position
                        // and value through unchanged.
                        nativeAd.getDislikeDialog(activity).setDislikeCallback(new DislikeDialog2.DislikeCallback() {
                            @Override
                            public void onSelected(int position, String value) {
                                dislikeInteractionCallback.onSelected(position, value);

                            }

                            @Override
                            public void onCancel() {
                                dislikeInteractionCallback.onCancel();

                            }
                        });

                    }

                    @Override
                    public void showDislikeDialog() {
                        nativeAd.getDislikeDialog(activity).showDislikeDialog();

                    }
                };
            }
        };
    }

    /**
     * Same read-through adapter as createNativeAd, but over an InternalFeedAd and with the extra
     * SdkFeedAd members.
     */
    public static SdkFeedAd createFeedAd(final InternalFeedAd feedAd) {
        return new SdkFeedAd() {
            @Override
            public void setVideoAdListener(VideoAdListener videoAdListener) {
            }

            @Override
            public List<AdImage> getImageList() {
                // Null or empty source lists give null; otherwise each image is rebuilt from its
                // height, width and URL.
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
                return feedAd.getAdView();
            }

            @Override
            public Bitmap getAdLogo() {
                return feedAd.getAdLogo();
            }

            @Override
            public void registerViewForInteraction(@NonNull ViewGroup adContainer, @NonNull View clickView, NativeAd.AdInteractionListener adInteractionListener) {

            }

            @Override
            public void registerViewForInteraction(@NonNull ViewGroup adContainer, @NonNull List<View> clickViewList, @Nullable List<View> creativeViewList, @Nullable View closeView, NativeAd.AdInteractionListener adInteractionListener) {

            }

            @Override
            public void registerViewForInteraction(@NonNull ViewGroup adContainer, @NonNull List<View> clickViewList, @Nullable List<View> creativeViewList, NativeAd.AdInteractionListener adInteractionListener) {
                LogUtil.debug("广告33333-----展示");
            }

            // Both flags are ignored; the result is the same view that getAdView() returns.
            @Override
            public View getAdView(boolean enterDetail, boolean autoPlay) {
                return feedAd.getAdView();
            }

            @Override
            public void setDownloadListener(AppDownloadListener adDownloadListener) {
                // Forwards each download event to adDownloadListener, which must not be null.
                feedAd.setDownloadCallback(new AppDownloadCallback() {
                    @Override
                    public void onIdle() {
                        adDownloadListener.onIdle();

                    }

                    @Override
                    public void onDownloadActive(long totalSize, long currSize, String fileName, String appName) {
                        adDownloadListener.onDownloadActive(totalSize, currSize, fileName, appName);

                    }

                    @Override
                    public void onDownloadPaused(long totalSize, long currSize, String fileName, String appName) {
                        adDownloadListener.onDownloadPaused(totalSize, currSize, fileName, appName);

                    }

                    @Override
                    public void onDownloadFailed(long totalSize, long currSize, String fileName, String appName) {
                        adDownloadListener.onDownloadFailed(totalSize, currSize, fileName, appName);

                    }

                    @Override
                    public void onDownloadFinished(long totalSize, String fileName, String appName) {
                        adDownloadListener.onDownloadFinished(totalSize, fileName, appName);

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        adDownloadListener.onInstalled(fileName, appName);

                    }
                });
            }

            @Override
            public void setActivityForDownloadApp(@NonNull Activity activity) {
                feedAd.setActivityForDownloadApp(activity);
            }

            @Override
            public SdkDownloadStatusListener getDownloadStatusController() {
                // Resolves the internal controller afresh on each cancel or change call.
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
            public DislikeDialog2 getDislikeDialog(BaseDialog baseDialog) {
                return null;
            }

            @Override
            public List<FilterWord> getFilterWords() {
                return null;
            }

            @Override
            public AdDislike getDislikeDialog(Activity activity) {
                return new AdDislike() {
                    @Override
                    public void setDislikeInteractionCallback(final DislikeInteractionCallback dislikeInteractionCallback) {
                        feedAd.getDislikeDialog(activity).setDislikeCallback(new DislikeDialog2.DislikeCallback() {
                            @Override
                            public void onSelected(int position, String value) {
                                dislikeInteractionCallback.onSelected(position, value);
                            }

                            @Override
                            public void onCancel() {
                                dislikeInteractionCallback.onCancel();

                            }
                        });
                    }

                    @Override
                    public void showDislikeDialog() {
                        feedAd.getDislikeDialog(activity).showDislikeDialog();

                    }
                };
            }


        };
    }

    /**
     * Wraps each internal ad in a FeedAdWrapper carrying posId and adPosId, which its interaction
     * forwarders use for logging and for show dedup. It returns null for a null or empty input,
     * never an empty list.
     */
    public static List<SdkFeedAd> createFeedAdList(List<InternalFeedAd> internalAdList, String posId, String adPosId) {
        if (internalAdList != null && !internalAdList.isEmpty()) {
            List<SdkFeedAd> result = new ArrayList<>();
            for (InternalFeedAd feedAd: internalAdList){
                result.add(new FeedAdWrapper(feedAd,posId,adPosId));
            }
            return result;
        }
        return null;
    }

    /**
     * Lazily creates the shared tag list, and repeat calls keep the existing tags. It must run
     * before loadFeedAd succeeds or any show is reported, because both use shownAdTags without a
     * null check.
     */
    public static void initShownAdTags() {
        if (shownAdTags == null) {
            shownAdTags = new ArrayList<>();
        }
    }

    /**
     * 同一条广告在同一广告位只上报一次展示
     */
    public static void reportAdShowOnce(InternalNativeAd nativeAd,String posId,String adPosId) {
        // Builds the tag as posId_adPosId_adId; for example, "p1", "m2" and "a3" give "p1_m2_a3".
        // The first show for a tag logs a "show" event and records the tag, and later shows only
        // write a debug line until loadFeedAd removes the tag on a new fetch. A null ad id
        // concatenates as "null", so ads without an id on one slot share a tag.
        String adIdKey = nativeAd.getAdId();
        String adTag = posId + "_" + adPosId + "_" + adIdKey;
        LogUtil.debug("广告  adTag  =  " + adTag);
        if (shownAdTags.contains(adTag)) {
            LogUtil.debug("广告展示已上报，不需要重复上报！");
        } else {
            AdEventLogger.logEvent("native", "show", posId, adPosId,
                    adIdKey, "main", "api", "");
            // The tag is added after logging, so if logEvent throws, the tag stays unrecorded and
            // the show is attempted again next time.
            shownAdTags.add(adTag);
            LogUtil.debug("广告展示上报统计");
        }
        Log.i("BirdTest","  0313");

    }

}
