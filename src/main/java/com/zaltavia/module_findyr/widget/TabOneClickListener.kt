/*
 * Switches the dialog to its first tab and reloads it from three sources: the mogu and yuwan
 * endpoints with auditId "0", and the SDK's processing list.
 */
package com.zaltavia.module_findyr.widget

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.yj.mcsdk.SDKManager

class TabOneClickListener(private val dialog: AuditStatusDialog, private val viewTb1: View, private val viewTb2: View, private val viewTb3: View, private val mRecyclerView1: RecyclerView, private val mRecyclerView2: RecyclerView, private val mRecyclerView3: RecyclerView) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Hides all three indicators before showing tab 1's, so the order of these four lines
        // matters.
        viewTb1.visibility = View.INVISIBLE
        viewTb2.visibility = View.INVISIBLE
        viewTb3.visibility = View.INVISIBLE
        viewTb1.visibility = View.VISIBLE
        mRecyclerView1.visibility = View.VISIBLE
        mRecyclerView2.visibility = View.GONE
        mRecyclerView3.visibility = View.GONE
        // Clearing first keeps repeated taps from stacking rows; the three replies then append in
        // whatever order they arrive.
        dialog.auditList1.clear()
        dialog.mAuditAdapter1?.notifyDataSetChanged()
        dialog.getMoguAuditInfo("0")
        dialog.getYuwan("0")
        SDKManager.get()
            .getAsoAuditingTaskList {
                        processingList, passList, rejectList ->
                        dialog.auditList1.addAll(processingList)
                dialog.mAuditAdapter1?.notifyDataSetChanged()
                    }

    }
}
