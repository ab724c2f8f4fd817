/*
 * Resolves the Activity behind a View or Context by peeling context wrappers until an Activity
 * appears. The AppCompat variants cast that result, so they give null when the Activity is not an
 * AppCompatActivity.
 */
package com.zaltavia.frame.common.adapter.commonAdapter.finders

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.TintContextWrapper

/**
 * 页面寻找者
 */
object ActivityFinder {

    @JvmStatic
    fun getActivity(view: View?): Activity? {
        return getActivity(view?.context)
    }

    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        return findActivity(context)
    }

    @JvmStatic
    fun getAppCompatActivity(view: View?): AppCompatActivity? {
        return getActivity(view) as? AppCompatActivity
    }

    @JvmStatic
    fun getAppCompatActivity(context: Context?): AppCompatActivity? {
        return getActivity(context) as? AppCompatActivity
    }

    @JvmStatic
    private fun findActivity(context: Context?): Activity? {
        // A direct Activity ends the search. Otherwise each wrapper's baseContext is searched
        // recursively, and a context that is neither yields null.
        var activity = context as? Activity
        if (activity == null) (context as? TintContextWrapper)?.let { activity = findActivity(it.baseContext) }
        if (activity == null) (context as? ContextWrapper)?.let { activity = findActivity(it.baseContext) }
        return activity
    }
}
