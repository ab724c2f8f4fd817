/*
 * Feeds the SDK's auditing callback into the dialog's first tab: only processingList is appended
 * to auditList1 and the adapter refreshed, while passList and rejectList are ignored.
 */
package com.zaltavia.module_findyr.widget

import com.yj.mcsdk.SDKManager
import com.yj.mcsdk.module.mytask.list.MyTaskInfo

class AuditOneLoadedListener(private val dialog: AuditStatusDialog) :
    SDKManager.AsoAuditingTaskListListener {
    override fun onLoaded(
        processingList: ArrayList<MyTaskInfo>,
        passList: ArrayList<MyTaskInfo>,
        rejectList: ArrayList<MyTaskInfo>
    ) {
        // Appends without clearing, so the caller must clear auditList1 first or rows repeat.
        dialog.auditList1.addAll(processingList)
        dialog.mAuditAdapter1?.notifyDataSetChanged()
    }
}
