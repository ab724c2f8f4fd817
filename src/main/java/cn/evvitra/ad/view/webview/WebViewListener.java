/*
 * ADWebView calls these after an error-free page load and on each intercepted link.
 */
package cn.evvitra.ad.view.webview;

public interface WebViewListener {
    void onPageLoaded();

    void onUrlClicked();
}
