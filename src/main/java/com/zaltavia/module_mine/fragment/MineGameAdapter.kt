package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.common.adapter.BaseQuickDataBindingAdapter
import com.zaltavia.module_mine.data.UserCenterConfigData
import com.zaltavia.module_mine.databinding.ItemMineGameBinding

/** MineFragment2's game grid: each cell binds its game (icon path on the media host). */
class MineGameAdapter(layoutResId: Int, data: ArrayList<UserCenterConfigData.Game>) :
    BaseQuickDataBindingAdapter<UserCenterConfigData.Game, ItemMineGameBinding>(layoutResId, data) {

    override fun convertBinding(binding: ItemMineGameBinding, item: UserCenterConfigData.Game) {
        if (item.img?.startsWith("http://media.example/") != true) item.img = "http://media.example/" + item.img
        binding.game = item
    }
}
