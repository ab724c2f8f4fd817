/*
 * Finds fragments that are currently visible, either across the support fragment tree of the
 * AppCompatActivity behind a View or Context, or beneath a given fragment's child manager. Every
 * path collects visible fragments through getVisibleFragments, then keeps instances of the
 * requested class, then applies the Filter. The reified overloads pass T's class and cast the
 * results. Single-result lookups return the first match in collection order.
 */
package com.zaltavia.frame.common.adapter.commonAdapter.finders

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * 碎片寻找者
 */
object FragmentFinder {

    @JvmStatic
    fun findFragment(view: View?, clazz: Class<*> = Fragment::class.java, filter: Filter<Fragment> = AcceptAll): Fragment? {
        return findFragment(view?.context, clazz, filter)
    }

    @JvmStatic
    fun findFragments(view: View?, clazz: Class<*> = Fragment::class.java, filter: Filter<Fragment> = AcceptAll): List<Fragment> {
        return findFragments(view?.context, clazz, filter)
    }

    @JvmStatic
    inline fun <reified T : Fragment> findFragment(view: View?, filter: Filter<Fragment> = AcceptAll): T? {
        return findFragment(view, T::class.java, filter) as? T
    }

    @JvmStatic
    inline fun <reified T : Fragment> findFragments(view: View?, filter: Filter<Fragment> = AcceptAll): List<T> {
        return findFragments(view, T::class.java, filter).map { it as T }
    }

    /**
     * Yields null when the context leads to no AppCompatActivity or nothing passes both class and
     * filter. Otherwise it returns the earliest match, so a top-level fragment wins over a nested
     * one.
     */
    @JvmStatic
    fun findFragment(context: Context?, clazz: Class<*> = Fragment::class.java, filter: Filter<Fragment> = AcceptAll): Fragment? {
        var fragment: Fragment? = null
        val activity = ActivityFinder.getAppCompatActivity(context)
        activity?.let {
            val visibleFragments = ArrayList<Fragment>()
            getVisibleFragments(activity.supportFragmentManager, visibleFragments)
            val fragments = visibleFragments.filterByClass(clazz)
            for (i in fragments) if (filter.matches(i)) {
                fragment = i
                break
            }
        }
        return fragment
    }

    @JvmStatic
    fun findFragments(context: Context?, clazz: Class<*> = Fragment::class.java, filter: Filter<Fragment> = AcceptAll): List<Fragment> {
        // Starts empty, so a context without an AppCompatActivity returns an empty list.
        var fragments: List<Fragment> = arrayListOf()
        val activity = ActivityFinder.getAppCompatActivity(context)
        activity?.let {
            val visibleFragments = ArrayList<Fragment>()
            getVisibleFragments(activity.supportFragmentManager, visibleFragments)
            fragments = visibleFragments.filterByClass(clazz).filter { filter.matches(it) }
        }
        return fragments
    }

    @JvmStatic
    inline fun <reified T : Fragment> findFragment(context: Context?, filter: Filter<Fragment> = AcceptAll): T? {
        return findFragment(context, T::class.java, filter) as? T
    }

    @JvmStatic
    inline fun <reified T : Fragment> findFragments(context: Context?, filter: Filter<Fragment> = AcceptAll): List<T> {
        return findFragments(context, T::class.java, filter).map { it as T }
    }

    @JvmStatic
    fun findFragment(fragment: Fragment?, clazz: Class<*> = Fragment::class.java, filter: Filter<Fragment> = AcceptAll): Fragment? {
        return findChildFragment(fragment, clazz, filter)
    }

    @JvmStatic
    fun findFragments(fragment: Fragment?, clazz: Class<*> = Fragment::class.java, filter: Filter<Fragment> = AcceptAll): List<Fragment> {
        return findChildFragments(fragment, clazz, filter)
    }

    @JvmStatic
    inline fun <reified T : Fragment> findFragment(fragment: Fragment?, filter: Filter<Fragment> = AcceptAll): T? {
        return findFragment(fragment, T::class.java, filter) as? T
    }

    @JvmStatic
    inline fun <reified T : Fragment> findFragments(fragment: Fragment?, filter: Filter<Fragment> = AcceptAll): List<T> {
        return findFragments(fragment, T::class.java, filter).map { it as T }
    }

    /**
     * Searches only the given fragment's descendants, never the fragment itself. A null fragment
     * gives null.
     */
    @JvmStatic
    private fun findChildFragment(fragment: Fragment?, clazz: Class<*>, filter: Filter<Fragment> = AcceptAll): Fragment? {
        return fragment?.let {
            val visibleFragments = ArrayList<Fragment>()
            getVisibleFragments(it.childFragmentManager, visibleFragments)
            visibleFragments.filterByClass(clazz).firstOrNull { f -> filter.matches(f) }
        }
    }

    @JvmStatic
    private fun findChildFragments(fragment: Fragment?, clazz: Class<*>, filter: Filter<Fragment> = AcceptAll): List<Fragment> {
        return fragment?.let {
            val visibleFragments = ArrayList<Fragment>()
            getVisibleFragments(it.childFragmentManager, visibleFragments)
            visibleFragments.filterByClass(clazz).filter { f -> filter.matches(f) }
        } ?: arrayListOf()
    }

    @JvmStatic
    private fun isFragmentVisible(fragment: Fragment): Boolean {
        // A fragment counts as visible when it is resumed, not hidden and has userVisibleHint set,
        // and any parent passes the same test recursively. For example, a resumed child under a
        // hidden parent is rejected.
        return (fragment.parentFragment?.let { fragment.isResumed && !fragment.isHidden && fragment.userVisibleHint && isFragmentVisible(it) } ?: fragment.isResumed) && !fragment.isHidden && fragment.userVisibleHint
    }

    /**
     * Appends the visible fragments of the manager to the list, then those of their child managers.
     */
    @JvmStatic
    private fun getVisibleFragments(fragmentManager: FragmentManager, allFragment: MutableList<Fragment>) {
        // Each manager's visible fragments are appended before any descent. For top-level A and B,
        // where A holds A1 and B holds B1, the list reads A, B, A1, B1. Children of invisible
        // fragments are never reached.
        val visibleFragments = fragmentManager.fragments.filter { isFragmentVisible(it) }
        for (f in visibleFragments) {
            allFragment.add(f)
        }
        for (f in visibleFragments) {
            getVisibleFragments(f.childFragmentManager, allFragment)
        }
    }

    @JvmStatic
    private fun List<Fragment>.filterByClass(clazz: Class<*>): List<Fragment> {
        return filter {
            // isInstance also accepts subclasses, so the default Fragment class keeps every
            // fragment.
            clazz.isInstance(it)
        }
    }

    /**
     * Accepts every fragment, so the defaults narrow results by class and visibility only.
     */
    object AcceptAll : Filter<Fragment> {
        override fun matches(target: Fragment): Boolean {
            return true
        }
    }
}
