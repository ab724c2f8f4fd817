package com.zaltavia.game_card

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.game_card.fragment.CardFragment

/** The card game screen its callers open by route: hosts game_card's CardFragment. */
@Route(name = "集卡片页面", path = "/gameCard/CardActivity")
class CardActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_card

    override fun addContentFragment() {
        supportFragmentManager.beginTransaction().add(R.id.frame_content, CardFragment.newInstance()).commit()
    }
}
