/*
 * Shows the user's head image from the obj extra, then after two seconds routes to LucencyActivity
 * and closes itself. With swiping disabled and the back key swallowed, the user cannot leave early
 * by either.
 */
package com.zaltavia.module_withdraw.activity

import android.view.KeyEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.activity.RouteNavigator
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_withdraw.R
import com.zaltavia.utils.picture.GlideEngine
import de.hdodenhof.circleimageview.CircleImageView

@Route(path = "/moduleWithdraw/RestartLoginActivity", name = "重新登入页面")
class RestartLoginActivity : BaseActivity()  {

    override fun getLayoutId(): Int {
        return R.layout.activity_restart_login
    }

    override fun initViews() {
        // Finishing right after navigating removes this screen from the back stack, so returning
        // never lands on it.
        postDelayed(2000L) { RouteNavigator.navigateTo("/zaltavia/LucencyActivity");this.finish()}
    }

    override fun initData() {
        val obj=intent.extras?.getSerializable("obj") as String
        GlideEngine.createGlideEngine().loadhead(this, obj, findViewById<CircleImageView>(R.id.iv_head))
    }

    override fun isSwipeEnabled(): Boolean {
        return false
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        /* 返回键捕获 */
        if (event != null &&  event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes both the press and the release of back, so super never sees
            // them.
            return true
        }
        return super.dispatchKeyEvent(event)
    }

}
