/*
 * Hosts the withdrawal web page. initViews looks up the X5 web view. initData then points its app
 * cache, database and geolocation storage at private app directories, registers WithdrawWebContrl
 * as the page's JavaScript bridge and loads the page.
 */
package com.zaltavia.module_withdraw.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.smtt.sdk.WebSettings
import com.zaltavia.frame.common.mvvm.BaseWebActivity
import com.zaltavia.module_withdraw.R
import com.zaltavia.module_withdraw.bridgt.WithdrawWebContrl
import com.zaltavia.view.webview.X5WebView

@Route(path = "/moduleWithdraw/WithdrawActivity", name = "提现页面")
class WithdrawActivity : BaseWebActivity()  {
    private var webView3:X5WebView?=null
    private var pendingUrl: String? = null
    override fun initViews() {
        webView3= findViewById(R.id.webView)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw
    }

    override fun initData() {
        // Every step uses safe calls, so if webView3 was not found nothing is configured or
        // loaded.
        val webSettings: WebSettings? = webView3?.settings
        webSettings?.setAppCachePath(getDir("appcache", 0).getPath())
        //缓存数据库
        webSettings?.setDatabasePath(getDir("databases", 0).getPath())
        //定位
        webSettings?.setGeolocationDatabasePath(getDir("geolocation", 0).getPath())
        // Added before loadUrl so the page's scripts find the bridge from the first load.
        webView3?.addJavascriptInterface(WithdrawWebContrl(this,webView3), WithdrawWebContrl.INTERFACE_NAME)
        webView3?.loadUrl("https://web.service-host.example/withdraw2")
    }
    override fun isSwipeEnabled(): Boolean {
        return false
    }


}
