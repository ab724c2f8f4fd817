/*
 * Hosts a single WebView from the evvitra_activity_ad_web layout and loads one page into it.
 * onCreate turns on JavaScript, DOM storage, database storage, file access and zoom, then installs
 * PageClient so links open inside the view. PageClient logs page events and cancels loading on
 * certificate errors. onPause and onResume pause and resume the WebView along with its timers, and
 * onDestroy detaches and tears the WebView down before the activity finishes.
 */
package cn.evvitra.ad.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evvitra.ad.R;

/**
 * Shows the page named by the "EvvitraUrl" intent extra, with links kept inside the WebView.
 */
public class EvvitraWebActivity extends Activity {
    WebView webView;

    String logTag = EvvitraWebActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evvitra_activity_ad_web);

        webView = findViewById(R.id.wb_show);

        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持通过JS打开新窗口
        webSettings.setAllowFileAccess(true);
        //设置是否允许WebView使用File协议
        webSettings.setSupportZoom(true);
        //设置是否支持自动缩放页面
        webSettings.setBuiltInZoomControls(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置是否允许JS打开新窗口

        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // This later call replaces LOAD_CACHE_ELSE_NETWORK above, so pages load from the network
        // without using the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBlockNetworkImage(false);

        // Renders the WebView in a hardware layer.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new PageClient());//直接在WebView中打开，不跳转到浏览器

        String url = getIntent().getStringExtra("EvvitraUrl");
        webView.loadUrl(url);

    }

    @Override
    protected void onDestroy() {
        // Teardown detaches the view first, stops loading, blanks the content and clears caches,
        // then destroys it. The destroy call sits in a try block so that a failure cannot stop
        // super.onDestroy from running. webView becomes null only if destroy succeeds.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // about:blank is used on API 18 and later; older versions clear the view with
            // clearView instead.
            if (Build.VERSION.SDK_INT >= 18) {
                webView.loadUrl("about:blank");
            } else {
                webView.clearView();
            }
            webView.freeMemory();
            webView.removeAllViews();
            try {
                webView.destroy();
                webView = null;
            } catch (Throwable ex) {

            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
        // one, and resumeTimers in onResume undoes it.
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e(logTag, "onPageFinished");
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.e(logTag, "onPageStarted");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.e(logTag, "onReceivedError");
            super.onReceivedError(view, request, error);

        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // getStatusCode is only called on API 21 and later.
            if (Build.VERSION.SDK_INT >= 21) {
                Log.e(logTag, "onReceivedHttpError" + errorResponse.getStatusCode());
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.e(logTag, "onReceivedSslError");
            // The page load is abandoned on any certificate error; no content is shown and there
            // is no fallback.
            handler.cancel();    //证书错误时停止加载页面内容
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e(logTag, "shouldOverrideUrlLoading" + url);
            // The default implementation returns false, so the WebView follows the link itself
            // instead of handing it to a browser.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
