/*
 * Launches the Moku detail activity for its task id on a click, reaching the activity through the
 * callback's fragment; a null id throws.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View

import com.fendasz.moku.planet.helper.MokuHelper

class MokuDetailItemClickListener(val taskDataId: Int?, private val callback: TaskListCallback) : View.OnClickListener {

    override fun onClick(v: View?) {
        MokuHelper.startMokuDetailActivity(callback.fragment.activity, taskDataId!!)
    }

}
