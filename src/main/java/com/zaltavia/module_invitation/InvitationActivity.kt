/*
 * Hosts a full-screen web page in an X5WebView and exposes CommonWebContrl to its script.
 * initViews finds the web view, and initData then sets its cache paths, registers the bridge and
 * loads the page. Activity results are passed on to the Umeng share SDK as well as to the base
 * class.
 */
package com.zaltavia.module_invitation

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.umeng.socialize.UMShareAPI
import com.zaltavia.frame.common.mvvm.BaseWebActivity
import com.zaltavia.module_invitation.bridgt.CommonWebContrl
import com.zaltavia.view.webview.X5WebView

@Route(path = "/moduleInvitation/InvitationActivity",name = "邀请页面")
class InvitationActivity : BaseWebActivity() {

    private var pageUrl: String? = null
    private var webView2: X5WebView? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_invitation
    }

    /**
     * This must run before initData: if webView2 is still null there, every safe call in initData
     * is skipped and no page loads.
     */
    override fun initViews() {
        webView2 = findViewById(R.id.webView)
    }

    override fun initData() {
        val settings = webView2?.settings
        // Each getDir call gives a private app directory, creating it if needed.
        settings?.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).path)
        // 设置数据库缓存路径
        settings?.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).path)
        settings?.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).path)
        // The page's script reaches the bridge under jsBridgeName.
        webView2?.addJavascriptInterface(CommonWebContrl(this@InvitationActivity, webView2), CommonWebContrl.jsBridgeName)
        webView2?.loadUrl("https://user.app.example")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding the result lets share flows started from this page deliver their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
    override fun isTitleBarVisible(): Boolean = false
}
