package com.zaltavia.module_mine.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zaltavia.module_mine.bean.TabItem
import com.zaltavia.module_mine.fragment.RecordListFragment

/** The income detail pages: one RecordListFragment per tab, of the tab's record type. */
class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val items = ArrayList<TabItem>()

    fun addItems(tabItems: List<TabItem>) {
        items.addAll(tabItems)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = RecordListFragment.newInstance(items[position].id)

    override fun getCount(): Int = items.size

    override fun getPageTitle(position: Int): CharSequence = items[position].title
}
