package com.zaltavia.module_caipu.provider

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaltavia.frame.common.provider.ListPageProvider
import com.zaltavia.module_caipu.adapter.HomeAdapter
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.decoration.GridItemDecoration

/**
 * The recipe home's list, lent to the favourites screen (CollectActivity): a new adapter of
 * CategoryData.BusData cards for each screen, and the spacing of its two columns.
 */
@Route(path = "/moduleCaipu/HomeFragment", name = "菜谱首页列表")
class HomeListProvider : ListPageProvider {

    override fun getAdapter(): BaseQuickAdapter<*, *> = HomeAdapter()

    override fun getItemDecoration(): RecyclerView.ItemDecoration = GridItemDecoration(2, DensityUtils.dp2px(8))
}
