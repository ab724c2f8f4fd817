package com.zaltavia.view.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * JS bridge of the generic web page, registered as "webCtrl". The page closes itself through
 * finish(); going back is the "go:back" url the page's WebViewClient handles.
 */
public class WebContrl {
    private final Activity activity;

    public WebContrl(Activity activity, X5WebView webView) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void finish() {
        activity.runOnUiThread(activity::finish);
    }
}
