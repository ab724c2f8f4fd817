/*
 * Shows a news page in one of two WebViews, picked by the useXWebView flag, and switches between
 * the page container and a retry panel as loads start, fail and finish. Callers get the shared
 * static instance from getInstance and call setUrl on it. setUrl stores the URL and reads the flag
 * from ADManager. onCreateView then binds the views, restores saved state, wires the retry tap and
 * calls initWebViews, which configures the chosen view and loads newsUrl. Both client pairs write
 * the shared hasError flag and newsUrl, so a retry reloads the URL that failed. The host passes
 * back presses in through onKeyDown.
 */
package cn.evvitra.ad.news;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.evvitra.ad.R;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.utils.LogUtils;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebViewClient;

public class EvvitraWebFragment extends Fragment {

    /**
     * Both views are inflated from the layout, so both are non-null after onCreateView. Only the
     * one that matches useXWebView is given settings, clients and a URL.
     */
    private WebView webView;
    private com.tencent.smtt.sdk.WebView xWebView;
    /**
     * progressBar tracks page load progress from 0 to 100. loadingBar is the spinner inside the
     * retry panel and is shown only after a retry tap.
     */
    private ProgressBar progressBar;
    private LinearLayout retryLayout;
    private ProgressBar loadingBar;
    private TextView retryText;
    private RelativeLayout webContainer;

    /**
     * Set by onReceivedError and cleared by onPageStarted. A failed load still reaches
     * onPageFinished, and this flag stops that callback from hiding the retry panel again.
     */
    private boolean hasError;
    /**
     * Shared by getInstance and setUrl. It is cleared by destroy(), or by onDestroy when it still
     * points at the fragment being destroyed.
     */
    private static EvvitraWebFragment instance;
    /**
     * Comes from setUrl, is saved across recreation, and is replaced by the failing URL whenever a
     * load error is reported.
     */
    private String newsUrl;
    /**
     * The default is overwritten by setUrl from ADManager, and the value is restored from saved
     * state in onCreateView.
     */
    private boolean useXWebView = true; // 是否使用XWebView

    /**
     * Runs the shared instance's onDestroy directly, which destroys its WebViews and clears the
     * static field. The next getInstance call then builds a new fragment.
     */
    public void destroy() {
        if (null != instance) {
            instance.onDestroy();
            instance = null;
        }
    }

    /**
     * Both views are destroyed because either one may have been created. The static field is
     * cleared only if it still refers to this object, so a newer instance that replaced it is not
     * dropped.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        if (xWebView != null) {
            xWebView.destroy();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Keeps the URL and flag when the system recreates the fragment, because a recreated fragment
     * does not go through setUrl. onCreateView reads them back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("newsUrl", newsUrl);
        outState.putBoolean("useXWebView", useXWebView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not resolved against
        // container. The fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.evvitra_fragment_news_web, null);
        
        // 初始化控件
        webView = view.findViewById(R.id.wb_evvitra);
        xWebView = view.findViewById(R.id.xwb_evvitra);
        progressBar = view.findViewById(R.id.pb_progressbar);
        retryLayout = view.findViewById(R.id.evvitra_retry);
        loadingBar = view.findViewById(R.id.evvitra_progressbar);
        retryText = view.findViewById(R.id.evvitra_click_retry);
        webContainer = view.findViewById(R.id.ll_evvitra_show_webview);
        
        // getString and getBoolean with a default keep the current value when a key is absent. The
        // restore must come before initWebViews, which loads newsUrl at once.
        if (savedInstanceState != null) {
            newsUrl = savedInstanceState.getString("newsUrl", newsUrl);
            useXWebView = savedInstanceState.getBoolean("useXWebView", useXWebView);
        }
        
        bindRetryClick();
        initWebViews();
        
        return view;
    }

    /**
     * Not a Fragment callback, so the host has to call it. It returns true only when a back key
     * moved a WebView back one page, and false lets the host handle the key itself.
     */
    public boolean onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (useXWebView && xWebView.canGoBack()) {
                xWebView.goBack();
                return true;
            }
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    /**
     * 绑定重试点击事件
     */
    private void bindRetryClick() {
        // The retry tap swaps the text for the spinner and reloads newsUrl, which after an error
        // holds the URL that failed. A new error hides the spinner again. On success,
        // onPageFinished hides the whole retry panel.
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.VISIBLE);
                }
                if (retryText != null) {
                    retryText.setVisibility(View.GONE);
                }
                loadUrl();
            }
        });
    }

    /**
     * 初始化WebView配置
     */
    private void initWebViews() {
        // Only the chosen view is made visible and configured, and both get the same JsBridge
        // under the name "EvvitraNewsAndroid". The flag comes from setUrl, so setUrl has to run
        // before onCreateView.
        if (useXWebView) {
            // 配置XWebView
            xWebView.setVisibility(View.VISIBLE);
            configureXWebSettings(xWebView);
            xWebView.setWebViewClient(new XWebViewClient());
            xWebView.setWebChromeClient(new XWebChromeClient());
            // 添加JS接口
            xWebView.addJavascriptInterface(new JsBridge(), "EvvitraNewsAndroid");
        } else {
            // 配置系统WebView
            webView.setVisibility(View.VISIBLE);
            configureWebSettings(webView);
            webView.setWebViewClient(new SystemWebViewClient());
            webView.setWebChromeClient(new SystemWebChromeClient());
            // 添加JS接口
            webView.addJavascriptInterface(new JsBridge(), "EvvitraNewsAndroid");
        }
        // The load starts only after the clients are set, so the first page's start, progress and
        // error callbacks reach them.
        loadUrl();
    }

    /**
     * 加载URL到WebView
     */
    private void loadUrl() {
        // Uses the same flag as initWebViews, so the load always goes to the view that was
        // configured.
        if (useXWebView) {
            xWebView.loadUrl(newsUrl);
        } else {
            webView.loadUrl(newsUrl);
        }
    }

    /**
     * 获取单例实例
     */
    public static EvvitraWebFragment getInstance() {
        // Lazily creates the shared fragment. It keeps returning that same object until destroy or
        // onDestroy clears the field.
        if (null == instance) {
            instance = new EvvitraWebFragment();
            LogUtils.log("EvvitraWebFragment", "initFragment newsUrl:");
        }
        return instance;
    }

    /**
     * 设置要加载的ＵＲＬ
     */
    public void setUrl(String loadUrl) {
        // The URL is written to the shared instance and the flag to the receiver. When setUrl is
        // called on the object returned by getInstance, both land on the same fragment.
        if (null != instance) {
            instance.newsUrl = loadUrl;
        }
        // 设置是否使用xWebview加载
        useXWebView = ADManager.getInstance().isXWebview();
    }


    /**
     * 配置系统WebView设置
     */
    private void configureWebSettings(WebView webView) {
        // JavaScript is on so page script can reach JsBridge, and file access is off. Wide
        // viewport with overview mode fits the page to the view width. Built-in zoom with hidden
        // controls allows pinch zoom without on-screen buttons.
        WebSettings webSettings = webView.getSettings();
        
        // 设置文字大小
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        
        // 基础设置
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false); // 隐藏缩放控件
        webSettings.setBuiltInZoomControls(true); // 启用内置缩放
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLoadWithOverviewMode(true);
        
        // 渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        ;

        // 允许加载图片
        webSettings.setLoadsImagesAutomatically(true);
    }

    /**
     * 配置XWebView设置
     */
    private void configureXWebSettings(com.tencent.smtt.sdk.WebView webView) {
        // Applies the same values as configureWebSettings, one for one, through the SDK's
        // WebSettings, so both display paths behave alike.
        com.tencent.smtt.sdk.WebSettings webSettings = webView.getSettings();
        
        // 设置文字大小
        webSettings.setTextSize(com.tencent.smtt.sdk.WebSettings.TextSize.NORMAL);
        
        // 基础设置
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false); // 隐藏缩放控件
        webSettings.setBuiltInZoomControls(true); // 启用内置缩放
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLoadWithOverviewMode(true);
        
        // 渲染优先级
        webSettings.setRenderPriority(com.tencent.smtt.sdk.WebSettings.RenderPriority.HIGH)
        ;
        
        // 允许加载图片
        webSettings.setLoadsImagesAutomatically(true);
    }

    /**
     * JS Bridge 接口类，用于与 H5 进行交互
     */
    public class JsBridge {
        /**
         * 任务条件回调
         * @param missionConditionString 任务条件字符串
         */
        @JavascriptInterface
        public void missionCondition(String missionConditionString) {
            // Page script calls this through the name given in initWebViews, on a WebView
            // background thread rather than the UI thread. It only logs the string.
            LogUtils.log("EvvitraWebFragment", "missionCondition missionConditionString：" + missionConditionString);
        }
    }

    /**
     * Drives the retry panel and progress bar for the platform WebView. XWebViewClient does the
     * same for the SDK view.
     */
    private class SystemWebViewClient extends android.webkit.WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String url) {
            LogUtils.log("EvvitraWebFragment", "onPageFinished");
            // Shows the page only when no error was reported since the last onPageStarted.
            if (!hasError) {
                retryLayout.setVisibility(View.GONE);
                webContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returning false lets the WebView load the link itself, inside this view.
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(webView, request);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            LogUtils.log("EvvitraWebFragment", "onPageStarted");
            // Cleared at every start, so a retry that succeeds after a failure can show the
            // container again.
            hasError = false;
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Swaps the container for the retry text and keeps failingUrl for the retry tap. That
            // URL can be a link followed inside the view, not only the first URL.
            hasError = true;
            webContainer.setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            retryText.setVisibility(View.VISIBLE);
            newsUrl = failingUrl;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // The platform's default handling cancels the load when the certificate has an error.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    public class SystemWebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // Values below 100 only move the bar. At 100 the bar is hidden until the next
            // onPageStarted shows it. For example, 40 sets the bar to 40, and 100 sets it full and
            // hides it.
            if (newProgress < 100) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                }
            } else if (progressBar != null) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private class XWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String url) {
            super.onPageFinished(webView, url);
            LogUtils.log("EvvitraWebFragment", "XonPageFinished");
            if (!hasError) {
                retryLayout.setVisibility(View.GONE);
                webContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            LogUtils.log("EvvitraWebFragment", "XonPageStarted");
            hasError = false;
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Same error state as the platform client: the retry text shows and the failing URL is
            // kept for reloading.
            hasError = true;
            webContainer.setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            retryText.setVisibility(View.VISIBLE);
            newsUrl = failingUrl;
        }

        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
            // Loads every link in this same view and returns true, so the SDK does not also handle
            // the navigation.
            webView.loadUrl(url);
            return true;
        }
    }

    public class XWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            // Same rule as the platform chrome client: the bar is hidden once progress reaches
            // 100.
            if (newProgress < 100) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                }
            } else if (progressBar != null) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
