package com.zaltavia.module_news

import android.webkit.WebView
import android.webkit.WebViewClient
import com.zaltavia.frame.common.mvvm.BaseActivity

/** The article page: the news item's contentUrl (extra "obj") in a WebView; "obj2" is the channel id. */
class NewsDetailsActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.news_activity_details
    }

    override fun initView() {
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        intent.getStringExtra("obj")?.let { webView.loadUrl(it) }
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }
}
