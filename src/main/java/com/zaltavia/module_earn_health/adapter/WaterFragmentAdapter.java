/*
 * Shows a non-empty list of fragments as an endless, looping pager. getCount reports
 * Integer.MAX_VALUE, and every page position is reduced modulo the list size before a fragment is
 * looked up, created or destroyed. Unlike BaseFragmentAdapter, an empty list counts as having no
 * fragments, so getCount is 0 until addFragment adds one.
 */
package com.zaltavia.module_earn_health.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zaltavia.frame.common.mvvm.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : FragmentPagerAdapter 封装类
 */
public class WaterFragmentAdapter extends FragmentPagerAdapter {

    /** Fragment 集合对象 **/
    protected List<BaseFragment> fragments;

    public WaterFragmentAdapter(FragmentManager fm) {
        this(fm, null);
    }

    public WaterFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments == null ? new ArrayList<>() : fragments;
    }

    /**
     * 添加 Fragment
     */
    public void addFragment(BaseFragment fragment) {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        // For example, with 3 fragments, position 7 gives 7 % 3 = 1, which is the second fragment.
        return hasNoFragments() ? null : fragments.get(position % fragments.size());
    }

    @Override
    public int getCount() {
        if (hasNoFragments()){
            return 0;
        }else {
            return Integer.MAX_VALUE;
        }
    }

    public boolean hasNoFragments() {
        return fragments == null || fragments.isEmpty();
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The position is reduced here in the same way as in getItem. The base adapter therefore
        // only sees positions 0 to size-1, and each fragment is kept once rather than per looped
        // page. This line divides by the list size with no empty check.
        return super.instantiateItem(container, position % fragments.size());
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position % fragments.size(), object);
    }
}
