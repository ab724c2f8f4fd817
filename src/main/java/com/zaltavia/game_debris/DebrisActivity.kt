/*
 * Full-screen activity hosting an X5WebView: initView looks the view up, then initData sets
 * private storage directories, exposes a JavaScript bridge and loads the page.
 */
package com.zaltavia.game_debris

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.game_debris.bridgt.DebrisWebContrl
import com.zaltavia.view.webview.X5WebView

@Route(name = "集碎片页面", path = "/gameDebris/DebrisActivity")
class DebrisActivity : BaseActivity() {

    private var webView: X5WebView? = null


    override fun initData() {

        val webSettings = webView?.settings
        webSettings?.setAppCachePath(this.getDir("appcache", 0).path)
        webSettings?.setDatabasePath(this.getDir("databases", 0).path)
        webSettings?.setGeolocationDatabasePath(this.getDir("geolocation", 0).path)
        // Registered before loadUrl so the page's scripts can reach DebrisWebContrl as jrcpsecret
        // from the first load; every call here is skipped if initView has not set webView.
        webView?.addJavascriptInterface(DebrisWebContrl(this, webView), "jrcpsecret")
        webView?.loadUrl("https://portal.example/gp")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_debris
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }

    override fun initView() {
        webView = findViewById(R.id.webView)
    }
}
