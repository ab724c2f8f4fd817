/*
 * Hosts the idiom-guessing screen: initView tints the status bar and opens a fragment transaction,
 * and addContentFragment uses that transaction to add a GuessIdiomFragment into frame_content.
 */
package com.zaltavia.game_guess_idiom

import android.content.Intent
import android.graphics.Color
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.githang.statusbar.StatusBarCompat
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.game_guess_idiom.fragment.GuessIdiomFragment

@Route(name = "猜成语游戏", path = "/moduleGameGuessIdiom/GuessIdiomMainActivity")
class GuessIdiomMainActivity : BaseActivity() {

    override fun initView() {
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#FEB13B"))
        // Kept for addContentFragment, which dereferences it with !! and so needs initView to have
        // run first.
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun getLayoutId(): Int {
        return R.layout.guess_iduom_activity_main
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }


    private var fragment: GuessIdiomFragment? = null
    private var transaction: FragmentTransaction? = null

    override fun addContentFragment() {
        fragment = GuessIdiomFragment.newInstance(true)
        // Tagged with the fragment's canonical class name; commitAllowingStateLoss lets the add go
        // through even after state is saved.
        transaction!!.add(R.id.frame_content, fragment!!, GuessIdiomFragment::class.java.canonicalName)
            .commitAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for request code 512 reach the fragment; all others stop at the
        // base handling.
        if (resultCode == RESULT_OK && requestCode == 512){
            fragment?.onActivityResult(requestCode, resultCode, data)
        }
    }
}
