/*
 * In-app browser for ad links: it applies the SDK theme, inflates its layout and loads the URL
 * passed in the "url" extra into a WebView with JavaScript and DOM storage turned on. Links
 * followed in the page open in the same WebView. Tapping the back image finishes the activity, and
 * the WebView is destroyed with it.
 */
package com.yj.mcsdk.module.ad;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.host.BaseActivity;
import com.yj.mcsdk.manager.ThemeStyleManager;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private WebView webView;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to come before super.onCreate and setContentView so the inflated layout picks up the
        // configured theme.
        ThemeStyleManager.getInstance().applyTheme(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_activity_webview);

        // Null when the extra is absent.
        url = getIntent().getStringExtra("url");

        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.back_img);
        webView = findViewById(R.id.webView);

        WebSettings settings = webView.getSettings();

        //打开js权限
        settings.setJavaScriptEnabled(true);
        // Lets pages use localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);
        //关闭文件数据的访问
        settings.setAllowFileAccess(false);
        // With these off, pages loaded from file URLs cannot read other files or reach other
        // origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        //打开缓存
        settings.setAppCacheEnabled(true);
        //网页布局自动的使用，也就是缩小布局填满屏幕
        settings.setUseWideViewPort(true);
        //缩放至屏幕大小
        settings.setLoadWithOverviewMode(true);
        //打开数据库存储
        settings.setDatabaseEnabled(true);
        //自动加载图片
        settings.setLoadsImagesAutomatically(true);
        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of passing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });

        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The back image is the only view given this listener.
        if (view == backButton) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; the WebView must not be used once destroy has been called.
        webView.clearHistory();
        webView.destroy();
    }
}
