/*
 * Opens a detail screen when a row in the audit dialog's first tab is tapped. It reads the row
 * from the dialog's mAuditAdapter1 rather than from the adapter passed in, and rows that are not
 * AuditMoguData do nothing.
 */
package com.zaltavia.module_findyr.widget

import android.content.Context
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.fendasz.moku.planet.helper.MokuHelper
import com.zaltavia.module_findyr.data.AuditMoguData

class AuditItemClickListener(private val dialog: AuditStatusDialog, private val context: Context) :
    OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The !! throws if mAuditAdapter1 has not been assigned yet.
        if (dialog.mAuditAdapter1?.data!![position] is AuditMoguData) {
            MokuHelper.startMokuDetailActivity(
                context,
                (dialog.mAuditAdapter1?.data!![position] as AuditMoguData).id
            )
        }
    }
}
