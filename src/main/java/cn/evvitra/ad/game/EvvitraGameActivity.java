package cn.evvitra.ad.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.game.inter.EvvitraGamePlayTimeCallback;

/**
 * H5 游戏页：加载 urlString，退出时把游玩时长（秒）交给 ADManager 的时长回调
 */
public class EvvitraGameActivity extends Activity {
    private long startTime;
    private String gameId;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameId = getIntent().getStringExtra("gameId");
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("urlString");
        if (url != null) {
            webView.loadUrl(url);
        }
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EvvitraGamePlayTimeCallback callback = ADManager.getInstance().getEvvitraGamePlayTimeCallback();
        if (callback != null) {
            callback.gamePlayTimeCallback(gameId == null ? "" : gameId, (int) ((SystemClock.elapsedRealtime() - startTime) / 1000));
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
