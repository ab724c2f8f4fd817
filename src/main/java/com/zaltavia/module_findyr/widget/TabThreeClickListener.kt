/*
 * Switches the dialog to its third tab and refills auditList3 from the mogu and yuwan endpoints
 * with auditId "2", plus the SDK's reject list.
 */
package com.zaltavia.module_findyr.widget

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.yj.mcsdk.SDKManager

class TabThreeClickListener(private val dialog: AuditStatusDialog, private val viewTb1: View, private val viewTb2: View, private val viewTb3: View, private val mRecyclerView1: RecyclerView, private val mRecyclerView2: RecyclerView, private val mRecyclerView3: RecyclerView) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        viewTb1.visibility = View.INVISIBLE
        viewTb2.visibility = View.INVISIBLE
        viewTb3.visibility = View.INVISIBLE
        viewTb3.visibility = View.VISIBLE
        // Cleared before the fetches start, so each tap rebuilds the list instead of adding to it.
        dialog.auditList3.clear()
        dialog.mAuditAdapter3?.notifyDataSetChanged()
        mRecyclerView1.visibility = View.GONE
        mRecyclerView2.visibility = View.GONE
        mRecyclerView3.visibility = View.VISIBLE
        dialog.getMoguAuditInfo("2")
        dialog.getYuwan("2")

        // Only rejectList is used; the processing and pass lists from the same callback are
        // dropped.
        SDKManager.get().getAsoAuditingTaskList { processingList, passList, rejectList ->
            dialog.auditList3.addAll(rejectList)
            dialog.mAuditAdapter3?.notifyDataSetChanged()
        }
    }
}
