/*
 * Shows one remote web page in a web view. initView looks up the web view in the inflated layout;
 * initViews then puts its cache, database and geolocation storage in private app directories,
 * exposes a JavaScript bridge and loads the page. initView must run first, since only it sets
 * webView.
 */
package com.zaltavia.module_invitation.fragment

import android.content.Context
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.module_invitation.R
import com.zaltavia.module_invitation.bridgt.CommonWebContrl
import com.zaltavia.view.webview.X5WebView

class WebMine2Fragment : BaseFragment() {
    private var webView: X5WebView? = null
    override fun initView() {
        // Stays null when the fragment has no view yet, and then every safe call in initViews does
        // nothing.
        webView = view?.findViewById(R.id.webView)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_invitation
    }


    override fun initViews() {
        val settings = webView?.settings
        settings?.setAppCachePath(requireActivity().getDir("appcache", Context.MODE_PRIVATE).getPath());
        settings?.setDatabasePath(requireActivity().getDir("databases", Context.MODE_PRIVATE).getPath());
        settings?.setGeolocationDatabasePath(requireActivity().getDir("geolocation", Context.MODE_PRIVATE).path);


        webView?.addJavascriptInterface(CommonWebContrl(requireContext(), webView), "jrcpsecret")
        webView?.loadUrl("https://user.invite-host.example/my2")


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        @JvmStatic
        fun newInstance(): WebMine2Fragment = WebMine2Fragment().apply {
        }
    }


}
