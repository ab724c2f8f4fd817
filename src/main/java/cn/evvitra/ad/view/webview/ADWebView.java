/*
 * Shows an HTML ad creative, fires tracking requests and sends taps to a landing page, an app or a
 * download. Each touch passes through dispatchTouchEvent into a ClickPositionTracker, so click
 * tracking URLs can later have click positions filled in. After setupWebViewClient,
 * ADWebViewClient records load errors in hasError and reports impressions when a page finishes
 * without error. On a navigation it fires click and deep-link trackers, then picks a destination
 * from the WebConfig and its openMode. setupDownloadListener handles downloads the page starts
 * itself, and onDestroy tears the view down, after which it should not be used.
 */
package cn.evvitra.ad.view.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.util.HttpRequestHelper;
import cn.evvitra.ad.moudle.natives.ClickPositionTracker;
import cn.evvitra.ad.utils.LogUtil;
import cn.evvitra.ad.utils.download.DownloadInfo2;
import cn.evvitra.ad.utils.download.DownloadUtils;

import java.util.List;
import java.util.Random;

import show.vion.cn.vlion_ad_inter.banner.VlionBaseView;

public class ADWebView extends WebView implements VlionBaseView {
    private static final String TAG = "ADWebView";
    private Context context;
    /**
     * Set when the current load reports a resource error and cleared at each page start;
     * onPageFinished reads it to skip impression reporting.
     */
    private boolean hasError = false;
    /**
     * ADWebViewClient reads this without a null check, so it must be set before that client
     * handles any page.
     */
    private WebConfig webViewData;
    private WebViewListener webListener;

    public void setWebListener(WebViewListener webListener) {
        this.webListener = webListener;
    }

    /**
     * Leaves webViewData and apkName unset; only the transparent background is applied.
     */
    public ADWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setTransparentBackground();
    }

    public void setVideoScaleMode(int mode) {
    }

    public ADWebView(Context context, WebConfig webViewData, String apkName) {
        this(context, null, 0, webViewData);
        this.apkName = apkName;
    }

    public ADWebView(Context context, WebConfig webViewData) {
        this(context, null, 0, webViewData);
    }

    public ADWebView(Context context, AttributeSet attrs, int defStyleAttr, WebConfig webViewData) {
        super(context, attrs, defStyleAttr);
        this.webViewData = webViewData;
        this.context = context;
        setTransparentBackground();
    }

    public ADWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The literal 0 selects the int defStyleRes constructor, not the WebConfig one, so
        // webViewData stays null on this path.
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * 设置测量时使用的默认宽高
     *
     * @param contentWidth
     * @param contentHeight
     */
    public void setContentSize(int contentWidth, int contentHeight) {
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
    }

    /**
     * Used by getDefaultSize only when a measure spec is UNSPECIFIED; both stay 0 until
     * setContentSize is called.
     */
    private int contentWidth, contentHeight;

    /**
     * 记录触摸事件，用于替换点击上报中的点击位置
     *
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch is recorded before dispatch, so its position is already stored when a
        // resulting navigation reaches shouldOverrideUrlLoading.
        clickUrlHelper.recordTouch(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Overrides WebView.loadData but loads through loadDataWithBaseURL with a null base URL, then
     * forces a hardware layer and calls onResume so timers and rendering run even if the view was
     * paused.
     */
    public void loadData(String data, String mimeType, String encoding) {
        HtmlParams htmlParams = new HtmlParams();
        LogUtil.logDebug(TAG, "loadData: ");
        htmlParams.data = data;
        htmlParams.mimeType = mimeType;
        htmlParams.encoding = encoding;
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        loadHtmlData(htmlParams.data, htmlParams.mimeType, htmlParams.encoding);
        onResume();
    }

    public void loadHtmlData(String data, String mimeType, String encoding) {
        super.loadDataWithBaseURL(null, data, mimeType, encoding, null);
    }

    public void onResume() {
        // resumeTimers is process-wide, so this also restarts timers that another WebView may have
        // paused.
        resumeTimers();
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        try {
            if (webListener != null) {
                webListener = null;
            }
            // Clears history and the cache including disk files, then detaches from the parent
            // before destroy(), as a WebView should leave the hierarchy before it is destroyed;
            // any exception is swallowed so teardown never throws.
            clearHistory();
            clearCache(true);
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            destroy();
        } catch (Exception ignored) {

        }
    }

    private void setTransparentBackground() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    private int measuredWidth;
    private int measuredHeight;
    /**
     * 手动计算宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an EXACTLY or AT_MOST spec of 720 the width is 720 whatever contentWidth is; with
        // UNSPECIFIED it falls back to contentWidth, e.g. 300 after setContentSize(300, 250).
        measureContent(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * 根据测量规格和默认宽高计算 WebView 的宽高
     */

    private void measureContent(int widthMeasureSpec, int heightMeasureSpec) {
        // 强制重绘
        invalidate();
        // 使用传入的测量规格
        int width = getDefaultSize(contentWidth, widthMeasureSpec);
        int height = getDefaultSize(contentHeight, heightMeasureSpec);
        // 设置测量的宽度和高度
        measuredWidth = width;
        measuredHeight = height;

    }

    private class HtmlParams {
        private String data;
        private String mimeType;
        private String encoding;
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        super.setDownloadListener(listener);
    }

    /**
     * 下载监听
     */
    public void setupDownloadListener() {
        // This path ignores openMode and attaches no click tracking or raw name.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url != null) {
                    DownloadInfo2 downloadInfo = new DownloadInfo2();
                    downloadInfo.setDownloadUrl(url);
                    downloadInfo.setClickTracking("");
                    downloadInfo.setApkNameRaw("");
                    // Uses a generated name instead of the apkName field: the current millisecond
                    // time followed directly by a random number from 0 to 9999, so downloads
                    // started in the same millisecond rarely share a name.
                    downloadInfo.setApkName(System.currentTimeMillis() + "" + new Random().nextInt(10000));
                    DownloadUtils.startDownload(context, downloadInfo);
                }
            }
        });
    }

    /**
     * 设置WebViewClient
     */
    public void setupWebViewClient() {
        setWebViewClient(new ADWebViewClient());
    }

    /**
     * Filled by dispatchTouchEvent and used by shouldOverrideUrlLoading to fill click positions
     * into click tracking URLs.
     */
    private ClickPositionTracker clickUrlHelper = new ClickPositionTracker();

    public class ADWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.logDebug(TAG, "onPageFinished: " + hasError);
            // Impressions fire on every error-free finish, so a page that loads several times
            // reports once per load.
            if (!hasError) {
                if (webListener != null) {
                    webListener.onPageLoaded();
                }
                //页面加载成功需要上报
                if (webViewData.getImpressionUrls() != null) {
                    for (int i = 0; i < webViewData.getImpressionUrls().size(); i++) {
                        HttpRequestHelper.submitBehavior(webViewData.getImpressionUrls().get(i));
                    }
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Reset per load so that an error from an earlier page does not block this page's
            // impressions.
            hasError = false;
            LogUtil.logDebug(TAG, "onPageStarted: " + view.getContentHeight() + hasError);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtil.logDebug(TAG, "onReceivedError: " + error.toString());
            // This callback also reports subresource failures, so one failed resource marks the
            // whole load as failed.
            hasError = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            // A null url returns false and lets the WebView load it; every other path returns
            // true, so the WebView never navigates away from the creative itself.
            if (url != null) {
                if (webListener != null) {
                    webListener.onUrlClicked();
                }
                // 上报点击
                if (webViewData.getClickUrls() != null && webViewData.getClickUrls().size() > 0) {
                    for (int i = 0; i < webViewData.getClickUrls().size(); i++) {
                        if (ADManager.isSDKDebug()) {
                            Log.e(TAG, "webViewData.getClk_tracking(): " + webViewData.getClickUrls().get(i));
                        }
                        HttpRequestHelper.submitBehavior(clickUrlHelper.replaceClickPositions(webViewData.getClickUrls().get(i)));
                    }
                }
                // The resolvability check uses the configured landing URL, not the tapped url. If
                // an installed activity can view it, deep-link trackers fire and the landing URL
                // opens instead of the tapped link; otherwise the tapped url goes to handleUrl.
                if (webViewData.getLandingUrl() != null) {
                    //存在scheme
                    if (isIntentResolvable(context, webViewData.getLandingUrl())) {
                        // 上报深链追踪
                        if (webViewData.getDpUrls() != null && webViewData.getDpUrls().size() > 0) {
                            for (int i = 0; i < webViewData.getDpUrls().size(); i++) {
                                if (ADManager.isSDKDebug()) {
                                    Log.d(TAG, "webViewData.getDp_tracking(): " + webViewData.getDpUrls().get(i));
                                }
                                HttpRequestHelper.submitBehavior(webViewData.getDpUrls().get(i));
                            }
                        }
                        LogUtil.openUri(context, webViewData.getLandingUrl());
                        return true;
                    } else {
                        result = handleUrl(url, webViewData.openMode);
                    }
                } else {
                    result = handleUrl(url, webViewData.openMode);
                }
            }
            return result;
        }
    }

    private void openLandingPage(String url) {
        // Shows the url in EvviTraWebViewActivity, passed under the ldp extra.
        Intent intent = new Intent(context, EvviTraWebViewActivity.class);
        intent.putExtra("ldp", url);
        context.startActivity(intent);
    }

    private String apkName;

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    /**
     * A url starting with http (which covers https) or ftp opens the in-app landing page for
     * openMode 0, starts a download for openMode 1 and does nothing for other modes. Any other
     * scheme is handed to the system via openUri; the result is always true.
     */
    private boolean handleUrl(String url, int openMode) {
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
            // 打开落地页或下载
            if (openMode == 0) {
                openLandingPage(url);
            } else if (openMode == 1) {
                DownloadInfo2 downloadInfo = buildDownloadInfo(url, webViewData);
                DownloadUtils.startDownload(context, downloadInfo);
            }
        } else {
            // 唤起APP
            LogUtil.openUri(context, url);
        }
        return true;
    }

    /**
     * Copies tracking URLs by type: type 6 fills the raw APK name, 7 the click tracking and 5 the
     * impression tracking, and when several entries share a type the last one wins. apkName stays
     * null unless given to the constructor or setApkName.
     */
    private DownloadInfo2 buildDownloadInfo(String url, WebConfig webViewData) {
        DownloadInfo2 downloadInfo = new DownloadInfo2();
        downloadInfo.setDownloadUrl(url);
        downloadInfo.setApkName(apkName);
        if (webViewData.getTrackData() != null) {
            for (int i = 0; i < webViewData.getTrackData().size(); i++) {
                if (webViewData.getTrackData().get(i).getTrack_type() == 6) {
                    downloadInfo.setApkNameRaw(webViewData.getTrackData().get(i).getUrl());
                }
                if (webViewData.getTrackData().get(i).getTrack_type() == 7) {
                    downloadInfo.setClickTracking(webViewData.getTrackData().get(i).getUrl());
                }
                if (webViewData.getTrackData().get(i).getTrack_type() == 5) {
                    downloadInfo.setImpTracking(webViewData.getTrackData().get(i).getUrl());
                }
            }
        }
        return downloadInfo;
    }

    public boolean isIntentResolvable(Context context, String url) {
        // True when at least one activity can handle ACTION_VIEW for the url; this decides whether
        // the landing URL opens as a deep link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        return !list.isEmpty();
    }


}
