/*
 * Searches a view hierarchy for views of a given class that also pass a predicate, either upward
 * through parents or downward through children. The upward search follows parent links until it
 * finds a match or reaches a parent that is not a View. The downward search is breadth-first:
 * findInGroup scans the first level, and searchGroups or collectDescendants carry the queue of
 * ViewGroups from level to level by recursion. The Activity, Fragment and LifecycleOwner entry
 * points only pick the root (the decor view or the fragment's view) and delegate, and the reified
 * overloads only turn T into its Class. No state is kept between calls, since each search builds
 * its own lists.
 */
package com.zaltavia.frame.common.extensions.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.Window
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

object ViewFinder {

    /**
     * Default filter for every search, which passes any view, null included. It is cast unchecked
     * to Predicate<T>; the cast holds because generics are erased and the check never reads the
     * view.
     */
    object AcceptAllForView : Predicate<View> {
        fun accept(view: View?): Boolean {
            return true
        }

        override fun test(view: View?): Boolean {
            return accept(view)
        }
    }


    @JvmStatic
    fun <T : View> findAncestor(
        view: View?,
        clzz: Class<T>,
        filter: Predicate<T> = AcceptAllForView as Predicate<T>
    ): T? {
        if (view == null) return null
        // The starting view itself counts as a candidate, so a view of the requested class is
        // returned as its own ancestor.
        if (clzz.isInstance(view) && filter.test(view as T)) return view
        val parent: ViewParent? = view.parent
        if (clzz.isInstance(parent) && filter.test(parent as T)) return parent
        // Climbing stops with null once the parent is not a View, as with the root's parent.
        // Example: a TextView in a LinearLayout in a FrameLayout, searched for FrameLayout, fails
        // on itself and on the LinearLayout, then recurses from the LinearLayout and matches its
        // parent.
        return if (parent is View) findAncestor(parent, clzz, filter) else null
    }

    @JvmStatic
    inline fun <reified T : View> findAncestor(
        view: View?,
        filter: Predicate<T> = AcceptAllForView as Predicate<T>
    ): T? {
        // The reified T lets callers write findAncestor<FrameLayout>(v), with the class object
        // fixed at each call site; the other reified overloads follow the same pattern.
        val clzz: Class<T> = T::class.java
        return findAncestor(view, clzz, filter)
    }

    @JvmStatic
    inline fun <reified T : View> findAllDescendants(
        view: View?,
        filter: Predicate<T> = AcceptAllForView as Predicate<T>
    ): List<T> {
        val clzz: Class<T> = T::class.java
        return findAllDescendants(view, clzz, filter)
    }

    @JvmStatic
    fun <T : View> findDescendant(
        view: View?,
        clzz: Class<T>,
        filter: Predicate<T> = AcceptAllForView as Predicate<T>
    ): T? {
        if (view == null) return null
        // The root is tested before its children, so a matching root wins over any descendant.
        if (clzz.isInstance(view) && filter.test(view as T)) {
            return view
        }
        // A view that is not a group has no children, so a failed root ends the search.
        val vg = view as? ViewGroup ?: return null
        return findInGroup(vg, clzz, filter)
    }


    @JvmStatic
    fun <T : View> findAllDescendants(
        view: View?,
        clzz: Class<T>,
        filter: Predicate<T> = AcceptAllForView as Predicate<T>
    ): List<T> {
        // A new list is returned on every path, empty for null input.
        val result: MutableList<T> = ArrayList()
        if (view == null) return result
        if (view is ViewGroup) {
            val groups: MutableList<ViewGroup> = ArrayList()
            groups.add(view)
            val nextGroups: MutableList<ViewGroup> = ArrayList()
            // Example: a root R with children [leaf A, group G, leaf B], all matching, yields R,
            // A, B, G. Leaves are taken at their parent's level, while child groups wait for the
            // next level.
            collectDescendants(groups, nextGroups, result, 0, clzz, filter)
        } else {
            if (clzz.isInstance(view) && filter.test(view as T)) {
                result.add(view)
            }
        }
        return result
    }

    @JvmStatic
    inline fun <reified T : View> findDescendant(
        view: View?,
        filter: Predicate<T> = AcceptAllForView as Predicate<T>
    ): T? {
        val clzz: Class<T> = T::class.java
        return findDescendant(view, clzz, filter);
    }


    // Breadth-first walk: scans the groups of one depth, queuing their child groups for the next depth.
    @JvmStatic
    private fun <T : View> collectDescendants(
        groups: List<ViewGroup>,
        nextGroups: MutableList<ViewGroup>,
        result: MutableList<T>,
        index: Int,
        clzz: Class<T>,
        filter: Predicate<T> = AcceptAllForView as Predicate<T>
    ) {
        // An empty level means the previous level queued no groups, which ends the walk.
        if (groups.isEmpty()) return
        if (index >= groups.size) {
            // When a level is finished, its queued child groups become the new level, and a new
            // empty list collects the level after it.
            collectDescendants(nextGroups, ArrayList(), result, 0, clzz, filter)
        } else {
            val group = groups[index]
            if (clzz.isInstance(group) && filter.test(group as T)) {
                result.add(group)
            }
            val total = group.childCount
            for (i in 0 until total) {
                val child = group.getChildAt(i)
                if (child is ViewGroup) {
                    nextGroups.add(child)
                } else if (clzz.isInstance(child) && filter.test(child as T?)) {
                    result.add(child)
                }
            }
            // Each call handles one group and then moves to the next index, so the call depth
            // grows with the number of groups visited.
            collectDescendants(groups, nextGroups, result, index + 1, clzz, filter)
        }
    }

    // Breadth-first search for the first matching view, level by level.
    @JvmStatic
    private fun <T : View> searchGroups(
        groups: List<ViewGroup>,
        nextGroups: MutableList<ViewGroup>,
        index: Int,
        clzz: Class<T>,
        filter: Predicate<T> = AcceptAllForView as Predicate<T>
    ): T? {

        // An empty level means nothing deeper is left, so the search ends without a match.
        if (groups.isEmpty()) return null
        if (index >= groups.size) {
            return searchGroups(nextGroups, ArrayList(), 0, clzz, filter);
        }
        val vg: ViewGroup = groups[index]
        if (clzz.isInstance(vg) && filter.test(vg as T)) {
            return vg
        }
        val total = vg.childCount
        // All children of a level are tested before any grandchild, and queued groups keep child
        // order. The first match returned is therefore the shallowest one, and the leftmost among
        // views at that depth.
        for (i in 0 until total) {
            val child: View = vg.getChildAt(i)
            if (clzz.isInstance(child) && filter.test(child as T)) {
                return child
            }
            if (child is ViewGroup) {
                nextGroups.add(child)
            }
        }
        return searchGroups(groups, nextGroups, index + 1, clzz, filter)
    }


    @JvmStatic
    private fun <T : View> findInGroup(
        vg: ViewGroup,
        clzz: Class<T>,
        filter: Predicate<T> = AcceptAllForView as Predicate<T>
    ): T? {
        if (clzz.isInstance(vg) && filter.test(vg as T)) {
            return vg
        }
        val nextGroups: MutableList<ViewGroup> = ArrayList()
        val total = vg.childCount
        for (i in 0 until total) {
            val child = vg.getChildAt(i)
            if (clzz.isInstance(child) && filter.test(child as T)) {
                return child
            }
            if (child is ViewGroup) {
                nextGroups.add(child)
            }
        }
        // With no child groups there is nothing deeper to scan, so null is returned without
        // starting searchGroups.
        return if (nextGroups.isEmpty()) {
            null
        } else searchGroups(nextGroups, ArrayList(), 0, clzz, filter)
    }

    @JvmStatic
    fun <T : View> findInActivity(
        activity: Activity?,
        clzz: Class<T>,
        filter: Predicate<T> = AcceptAllForView as Predicate<T>
    ): T? {
        if (activity == null) return null
        val window: Window = activity.window
        val decorView: View = window.decorView
        // The search starts at the window's decor view, so it covers the whole window content. If
        // the decor view is not a ViewGroup, the cast yields null and the result is null.
        return findDescendant(decorView as? ViewGroup, clzz, filter)
    }


    @JvmStatic
    inline fun <reified T : View> findInActivity(
        activity: Activity?,
        filter: Predicate<T> = AcceptAllForView as Predicate<T>
    ): T? {
        val clzz: Class<T> = T::class.java
        return findInActivity(activity, clzz, filter)
    }

    @JvmStatic
    fun <T : View> findAllInActivity(
        activity: Activity?,
        clzz: Class<T>,
        filter: Predicate<T> = AcceptAllForView as Predicate<T>
    ): List<T> {
        if (activity == null) {
            return ArrayList()
        }
        val window = activity.window
        val decorView: View = window.decorView
        // This uses the same root as findInActivity; a decor view that is not a ViewGroup gives an
        // empty list.
        return findAllDescendants(decorView as? ViewGroup, clzz, filter)
    }

    @JvmStatic
    inline fun <reified T : View> findAllInActivity(
        activity: Activity?,
        filter: Predicate<T> = AcceptAllForView as Predicate<T>
    ): List<T> {
        val clzz: Class<T> = T::class.java
        return findAllInActivity(activity, clzz, filter)
    }

    @JvmStatic
    fun <T : View> findInFragment(
        fragment: Fragment?,
        clzz: Class<T>,
        filter: Predicate<T> = AcceptAllForView as Predicate<T>
    ): T? {
        if (fragment == null) return null
        // Fragment.view is null before the fragment creates its view and after that view is
        // destroyed, and findDescendant then returns null.
        val view: View? = fragment.view
        return findDescendant(view, clzz, filter)
    }

    @JvmStatic
    fun <T : View> findAllInFragment(
        fragment: Fragment?,
        clzz: Class<T>,
        filter: Predicate<T> = AcceptAllForView as Predicate<T>
    ): List<T> {
        if (fragment == null) return ArrayList()
        val view: View? = fragment.view
        // A null fragment view gives an empty list through findAllDescendants.
        return findAllDescendants(view, clzz, filter)
    }

    @JvmStatic
    inline fun <reified T : View> findInFragment(
        fragment: Fragment?,
        filter: Predicate<T> = AcceptAllForView as Predicate<T>
    ): T? {
        val class_ = T::class.java
        return findInFragment(fragment, class_, filter)
    }


    inline fun <reified T : View> findAllInFragment(
        fragment: Fragment?,
        filter: Predicate<T> = AcceptAllForView as Predicate<T>
    ): List<T> {
        val class_ = T::class.java
        return findAllInFragment(fragment, class_, filter)
    }

    @JvmStatic
    inline fun <reified T : View> findInOwner(
        owner: LifecycleOwner?,
        filter: Predicate<T> = AcceptAllForView as Predicate<T>
    ): T? {
        // Activity is checked before Fragment. Any other LifecycleOwner, or null, yields null.
        if (owner is Activity) {
            return findInActivity(owner, T::class.java, filter)
        } else if (owner is Fragment) {
            return findInFragment(owner, T::class.java, filter)
        }
        return null
    }

    @JvmStatic
    inline fun <reified T : View> findAllInOwner(
        owner: LifecycleOwner?,
        filter: Predicate<T> = AcceptAllForView as Predicate<T>
    ): List<T> {
        // This uses the same dispatch as findInOwner; other owners and null get an empty list.
        if (owner is Activity) {
            return findAllInActivity(owner, T::class.java, filter)
        } else if (owner is Fragment) {
            return findAllInFragment(owner, T::class.java, filter)
        }
        return ArrayList()
    }

}
