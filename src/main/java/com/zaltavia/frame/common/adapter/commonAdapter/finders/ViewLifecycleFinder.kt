/*
 * Finds the LifecycleOwner for a view: the Fragment FragmentFinder returns, accepting any
 * fragment, or otherwise the AppCompatActivity from ActivityFinder.
 */
package com.zaltavia.frame.common.adapter.commonAdapter.finders

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

/**
 * activity、fragment寻找父级
 */

    object ViewLifecycleFinder {
        @JvmStatic
        fun findLifecycleOwner(target: View?): LifecycleOwner? {
            var finder = FragmentFinder.findFragment(
                target, Fragment::class.java,
                FragmentFinder.AcceptAll
            )
            return finder ?: ActivityFinder.getAppCompatActivity(
                target
            ) as LifecycleOwner?
        }
    }
