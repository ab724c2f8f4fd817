package com.zaltavia.frame.common.extensions

import android.app.Activity
import android.view.View
import com.zaltavia.frame.common.extensions.view.ViewFinder

/**
 * The first view of type T in this activity's window, nearest the top of the tree first (ViewFinder.findInActivity); null if none.
 */
inline fun <reified T : View> Activity.findFromActivity(): T? = ViewFinder.findInActivity(this, T::class.java)
