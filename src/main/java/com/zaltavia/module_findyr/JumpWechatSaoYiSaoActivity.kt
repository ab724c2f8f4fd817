/*
 * Sends the user to WeChat's scanner and, when they come back, decides whether they stayed away
 * long enough. Clicking jump stamps WatchPrefs.staytimeCache with the current time, and onResume
 * compares the elapsed time against a duration stored in SPUtils.
 */
package com.zaltavia.module_findyr

import android.os.Handler
import android.os.Looper
import android.text.Html
import android.widget.Toast
import androidx.core.os.HandlerCompat
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.prefs.WatchPrefs
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.sp.SPUtils
import kotlinx.android.synthetic.main.activity_jump_wechat_sao_yi_sao.*

class JumpWechatSaoYiSaoActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_jump_wechat_sao_yi_sao
    override fun initView() {

    }
    override fun doInit() {
        // Resetting to 0 keeps onResume from measuring a jump made before this screen opened.
        WatchPrefs.staytimeCache = 0L
    }

    override fun initListener() {
        btnJump.setOnClickListener {
            // The first hint toast appears 3000 ms after the click; the nested post shows a second
            // one 4000 ms after that, 7000 ms in total.
            HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), {

                Toast.makeText(
                    this,
                    Html.fromHtml("<font color='#EE0000'>点击相册，添加客服-->></font>"),
                    Toast.LENGTH_LONG
                )
                    .show()
                HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), {

                    Toast.makeText(
                        this,
                        Html.fromHtml("<font color='#EE0000'>点击相册，添加客服-->></font>"),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }, 0, 4000)
            }, 0,3000)
            WatchPrefs.staytimeCache = System.currentTimeMillis()
            AppOpenUtils.toWeChatScanDirect(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // The duration is in seconds, with a default of 10; for example, 10 gives a 10000 ms
        // threshold, so returning after 12 s sets isWatch2Cache.
        var time = SPUtils.getInstance().get("key_time_duration", 10)

        if (WatchPrefs.staytimeCache > 0) {
            if (System.currentTimeMillis() - WatchPrefs.staytimeCache > (time * 1000)) {
                WatchPrefs.isWatch2Cache = true
            }
            HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), {
                hideLoading()
            }, 0,500)
        }
    }


}
