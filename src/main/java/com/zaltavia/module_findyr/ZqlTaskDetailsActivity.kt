/*
 * Web page host that exposes a "native" JavaScript bridge for saving and decoding QR images,
 * jumping to WeChat's scanner, opening URLs and closing itself. Bridge methods that load a bitmap
 * do so on a new Thread and return to the UI thread with runOnUiThread before showing toasts or
 * starting activities. The title bar is hidden and the web view's parent padding is set to zero.
 */
package com.zaltavia.module_findyr

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder
import com.zaltavia.frame.common.mvvm.BaseWebActivity
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bitmap.BitmapUtils

class ZqlTaskDetailsActivity : BaseWebActivity() {

    override fun doInit() {
        // Registered before super.doInit(), so the object is already in place for any page that
        // the base setup loads; pages reach it as window.native.
        getWebView().addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun saveImg(imageUrl: String?) {
                // The file name is the current milliseconds plus a fixed suffix, so saves made at
                // different moments get different names.
                Thread {
                    LogUtils.e("saveImg--->", "$imageUrl<---")
                    BitmapUtils.saveGallery(
                        BitmapUtils.getBitMap(imageUrl),
                        "${System.currentTimeMillis()}wechatQRcode"
                    )
                    runOnUiThread(SaveImageToast)
                }.start()
            }

            @JavascriptInterface
            fun readQrImg(imageUrl: String?) {
                LogUtils.e("----------url>", imageUrl)
                // A failed or empty decode and a result that no app can open both end in the same
                // toast, which asks the user to use WeChat's scanner.
                Thread {
                    val resault =
                        QRCodeDecoder.syncDecodeQRCode(BitmapUtils.getBitMap(imageUrl))
                    runOnUiThread {
                        LogUtils.e("----------url>", "$resault---------------")
                        if (!TextUtils.isEmpty(resault)) {
                            val uri = Uri.parse(resault)
                            val intent1 = Intent(Intent.ACTION_VIEW, uri)
                            try {
                                startActivity(intent1)
                            } catch (e: ActivityNotFoundException) {
                                ToastUtil.showToast("请使用微信扫一扫功能！")
                            }
                        } else {
                            ToastUtil.showToast("请使用微信扫一扫功能！")
                        }
                    }
                }.start()
            }


            @JavascriptInterface
            fun weChatScan(imageUrl: String?) {
                // The image is saved before the scanner opens, so it is already in the gallery
                // once WeChat is up.
                Thread {
                    BitmapUtils.saveGallery(
                        BitmapUtils.getBitMap(imageUrl),
                        "${System.currentTimeMillis()}wechatQRcode"
                    )
                    runOnUiThread {
                        AppOpenUtils.toWeChatScanDirect(this@ZqlTaskDetailsActivity)

                    }
                }.start()
            }

            @JavascriptInterface
            fun GotoWithOpenURL(url: String) {
                openUrl(url)
            }

            @JavascriptInterface
            fun exit() {

                finish()
            }
        }, "native")
        super.doInit()
        StatusBarUtils.transparencyBar(this, false)
        (getWebView().parent as View).setPadding(0, 0, 0, 0)


    }

    private fun openUrl(url: String) {
        // Empty URLs are ignored; anything else is sent as an ACTION_VIEW intent to whichever app
        // handles that URI.
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            val uri = Uri.parse(url)
            intent.data = uri
            startActivity(intent)
        }
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }

}
