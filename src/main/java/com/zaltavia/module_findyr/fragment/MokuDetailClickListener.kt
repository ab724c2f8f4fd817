/*
 * Opens the Moku detail screen for the given task id through the callback fragment's activity when
 * the view is clicked; a null id throws.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View

import com.fendasz.moku.planet.helper.MokuHelper

class MokuDetailClickListener(val taskDataId: Int?, private val callback: TaskListCallback) : View.OnClickListener {

    override fun onClick(v: View?) {
        MokuHelper.startMokuDetailActivity(callback.fragment.activity, taskDataId!!)
    }

}
