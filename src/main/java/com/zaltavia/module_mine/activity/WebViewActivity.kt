/*
 * Shows a full-screen web page named by the "url" intent extra, with a script bridge attached.
 * After the base class sets up its views, initViews keeps the web view in webView4. initData then
 * points the view's storage paths at private app directories, registers the bridge and loads the
 * page.
 */
package com.zaltavia.module_mine.activity

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseWebActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_invitation.bridgt.CommonWebContrl
import com.zaltavia.view.webview.X5WebView
import kotlinx.android.synthetic.main.activity_webview.*

@Route(name = "", path = "/moduleMine/WebViewActivity")
class WebViewActivity : BaseWebActivity() {
    override fun isTitleBarVisible(): Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_webview

    private var webView4 : X5WebView? = null

    override fun initViews() {
        super.initViews()
        webView4 = webView
    }

    override fun initData() {
        val webSettings = webView4?.settings
        webSettings?.apply {
            setAppCachePath(getDir("appcache", Context.MODE_PRIVATE).path)
        }
        webSettings?.apply {
            setDatabasePath(getDir("databases", Context.MODE_PRIVATE).path)
        }
        webSettings?.apply {
            setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).path)
        }
        // Registered before loadUrl, so the bridge object is available under this name to the page
        // being loaded.
        webView4?.addJavascriptInterface(CommonWebContrl(this@WebViewActivity, webView4!!), "jrcpsecret"); //注册供js调用的接口


        val url = intent.getStringExtra("url")
        if (url?.startsWith("https://") == true) webView4?.loadUrl(url)


    }


}
