/*
 * Pages a list of fragments through FragmentPagerAdapter, one page per fragment, with an optional
 * title for each position. Both constructors replace a null list with an empty one. Because of
 * that, hasNoFragments is true only if a subclass later sets fragments to null. addFragment
 * appends to the end, so the page order is the order of insertion.
 */
package com.zaltavia.module_earn_health.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zaltavia.frame.common.mvvm.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : FragmentPagerAdapter 封装类
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

    /** Fragment 集合对象 **/
    protected List<BaseFragment> fragments;
    protected String[] titles;

    public BaseFragmentAdapter(FragmentManager fm) {
        this(fm, null, null);
    }

    /**
     * A list passed in by the caller is stored as is, so later changes to that list change the
     * pages.
     */
    public BaseFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments == null ? new ArrayList<>() : fragments;
        this.titles = titles;
    }

    /**
     * 添加 Fragment
     */
    public void addFragment(BaseFragment fragment) {
        if (hasNoFragments()) {
            fragments = new ArrayList<>();
        }
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions are not range-checked here; List.get throws for a position at or past
        // getCount.
        return hasNoFragments() ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return hasNoFragments() ? 0 : fragments.size();
    }

    public boolean hasNoFragments() {
        return fragments == null;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by position and are not checked against the fragment list; an adapter
        // built without titles has none.
        return titles == null ? null : titles[position];
    }
}
