/*
 * Hosts the turntable game screen. It hides the title bar and adds a TurntableFragment, created
 * with the back option set to true, to the frame_content container, tagged with the fragment's
 * class name.
 */
package com.zaltavia.game_turntable

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.game_turntable.fragment.TurntableFragment

@Route(path = "/moduleGameTurntable/TurntableMainActivity", name = "大转盘游戏")
class TurntableMainActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.turntable_activity_main
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }

    /**
     * Holds the transaction that initTransaction opens and addContentFragment commits; it cannot
     * be reused once committed.
     */
    var transaction: FragmentTransaction? = null

    override fun initTransaction() {
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun addContentFragment() {
        // Safe calls mean no fragment is added if initTransaction has not set the transaction
        // first.
        transaction?.add(
            R.id.frame_content,
            TurntableFragment.TurntableFragmentFactory.newInstanceWithBack(true),
            TurntableFragment::class.java.canonicalName
        )?.commit()
    }

}
