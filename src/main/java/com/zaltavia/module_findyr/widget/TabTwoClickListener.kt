/*
 * Switches the dialog to its second tab and refills auditList2 from the mogu and yuwan endpoints
 * with auditId "1", plus the SDK's pass list.
 */
package com.zaltavia.module_findyr.widget

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.yj.mcsdk.SDKManager

class TabTwoClickListener(private val dialog: AuditStatusDialog, private val viewTb1: View, private val viewTb2: View, private val viewTb3: View, private val mRecyclerView1: RecyclerView, private val mRecyclerView2: RecyclerView, private val mRecyclerView3: RecyclerView) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // All indicators are hidden first and then tab 2's is shown, leaving exactly one visible.
        viewTb1.visibility = View.INVISIBLE
        viewTb2.visibility = View.INVISIBLE
        viewTb3.visibility = View.INVISIBLE
        viewTb2.visibility = View.VISIBLE
        dialog.auditList2.clear()
        dialog.mAuditAdapter2?.notifyDataSetChanged()
        mRecyclerView1.visibility = View.GONE
        mRecyclerView2.visibility = View.VISIBLE
        mRecyclerView3.visibility = View.GONE
        dialog.getMoguAuditInfo("1")
        dialog.getYuwan("1")
        // Only passList is appended; the other two lists from the callback are ignored.
        SDKManager.get().getAsoAuditingTaskList { processingList, passList, rejectList ->
            dialog.auditList2.addAll(passList)
            dialog.mAuditAdapter2?.notifyDataSetChanged()
        }
    }
}
