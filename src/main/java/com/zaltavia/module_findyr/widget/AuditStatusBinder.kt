/*
 * Fills the three-tab audit dialog each time its layer binds. It empties the dialog's three audit
 * lists and wraps each one in an AuditAdapter, shown in its own RecyclerView. It wires every tab
 * button to a listener that gets all three indicator views and lists. Then it starts the dialog's
 * and the SDK's data requests and sets tap handling for each list. All state lives on the
 * AuditStatusDialog it holds: its list fields and adapter fields are rewritten here.
 */
package com.zaltavia.module_findyr.widget

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.fendasz.moku.planet.helper.MokuHelper
import com.yj.mcsdk.SDKManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.adapter.AuditAdapter
import com.zaltavia.module_findyr.data.AuditMoguData
import per.goweii.anylayer.Layer

/**
 * Holds the dialog whose lists and adapters it fills, and the activity used for the layout
 * managers and the item click handling.
 */
internal class AuditStatusBinder(
    private val dialog: AuditStatusDialog,
    private val context: FragmentActivity,
) : Layer.DataBinder {
    /**
     * The lists are cleared and the adapters recreated before anything else, so binding again
     * starts from empty lists rather than adding to earlier results.
     */
    override fun bindData(layer: Layer) {
        dialog.auditList1.clear()
        dialog.auditList2.clear()
        dialog.auditList3.clear()
        // Each adapter is built over the dialog's own list object, in the order list 1, 2, 3 with
        // the numbers 0, 1, 2.
        dialog.mAuditAdapter1 = AuditAdapter(dialog.auditList1, 0)
        dialog.mAuditAdapter2 = AuditAdapter(dialog.auditList2, 1)
        dialog.mAuditAdapter3 = AuditAdapter(dialog.auditList3, 2)
        // Tab buttons and lists are cast to non-null types, so the cast throws if the layout lacks
        // one.
        val mRecyclerView1: RecyclerView = layer.getView<View>(R.id.mRecyclerView1) as RecyclerView
        val mRecyclerView2: RecyclerView = layer.getView<View>(R.id.mRecyclerView2) as RecyclerView
        val mRecyclerView3: RecyclerView = layer.getView<View>(R.id.mRecyclerView3) as RecyclerView
        val mBtnTab1: LinearLayout = layer.getView<View>(R.id.btn_tab_1) as LinearLayout
        val mBtnTab2: LinearLayout = layer.getView<View>(R.id.btn_tab_2) as LinearLayout
        val mBtnTab3: LinearLayout = layer.getView<View>(R.id.btn_tab_3) as LinearLayout
        val mViewtb1: View = layer.getView(R.id.view_tb_1)
        val mViewtb2: View = layer.getView(R.id.view_tb_2)
        val mViewtb3: View = layer.getView(R.id.view_tb_3)
        // Each RecyclerView gets its own LinearLayoutManager, since a RecyclerView shows no items
        // without a layout manager.
        mRecyclerView1.setLayoutManager(LinearLayoutManager(context))
        mRecyclerView1.setAdapter(dialog.mAuditAdapter1)
        mRecyclerView2.setLayoutManager(LinearLayoutManager(context))
        mRecyclerView2.setAdapter(dialog.mAuditAdapter2)
        mRecyclerView3.setLayoutManager(LinearLayoutManager(context))
        mRecyclerView3.setAdapter(dialog.mAuditAdapter3)
        // Every tab listener gets the dialog plus the same three indicator views and three lists,
        // in the same order.
        mBtnTab1.setOnClickListener(
            TabOneClickListener(
                dialog,
                mViewtb1,
                mViewtb2,
                mViewtb3,
                mRecyclerView1,
                mRecyclerView2,
                mRecyclerView3
            )
        )
        mBtnTab2.setOnClickListener(
            TabTwoClickListener(
                dialog,
                mViewtb1,
                mViewtb2,
                mViewtb3,
                mRecyclerView1,
                mRecyclerView2,
                mRecyclerView3
            )
        )
        mBtnTab3.setOnClickListener(
            TabThreeClickListener(
                dialog,
                mViewtb1,
                mViewtb2,
                mViewtb3,
                mRecyclerView1,
                mRecyclerView2,
                mRecyclerView3
            )
        )
        // The first list starts visible and the other two gone, so the dialog opens on the first
        // tab.
        mRecyclerView1.setVisibility(View.VISIBLE)
        mRecyclerView2.setVisibility(View.GONE)
        mRecyclerView3.setVisibility(View.GONE)
        // The dialog's own requests are made with "0" only after the adapters and tab listeners
        // are in place.
        dialog.getMoguAuditInfo("0")
        dialog.getYuwan("0")
        // The SDK user id comes from TokenManager and is set before the auditing task list is
        // requested from the same SDK; the result goes to AuditOneLoadedListener with the dialog.
        SDKManager.get().setUserId(TokenManager.getUseID().toString())
        SDKManager.get()
            .getAsoAuditingTaskList(AuditOneLoadedListener(dialog))
        // Taps on the first list go to AuditItemClickListener, which is also given the activity.
        dialog.mAuditAdapter1?.setOnItemClickListener(AuditItemClickListener(dialog, context))
        // Moku entries open their task detail page
        dialog.mAuditAdapter2?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The data list is forced non-null with !!, and get(position) throws if position
                // is out of range; items that are not AuditMoguData do nothing.
                if (dialog.mAuditAdapter2?.data!!
                        .get(position) is AuditMoguData
                ) MokuHelper.startMokuDetailActivity(
                    context,
                    (dialog.mAuditAdapter2?.data!!
                        .get(position) as AuditMoguData).id
                )
            }
        })
        // The third list uses the same check as the second: only AuditMoguData items open the Moku
        // detail page for their id.
        dialog.mAuditAdapter3?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (dialog.mAuditAdapter3?.data!!
                        .get(position) is AuditMoguData
                ) MokuHelper.startMokuDetailActivity(
                    context,
                    (dialog.mAuditAdapter3?.data!!
                        .get(position) as AuditMoguData).id
                )
            }
        })
    }

}
