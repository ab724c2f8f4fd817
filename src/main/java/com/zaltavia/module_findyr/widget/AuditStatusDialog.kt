/*
 * Holds the state of a bottom-sheet audit dialog with three tabs, each backed by its own list and
 * adapter that the tab and item listeners reach into directly. show builds the layer and hands
 * this object to AuditStatusBinder. getMoguAuditInfo and getYuwan each post a signed request and
 * append the reply to the list chosen by auditId. Because both fetchers only append, a caller must
 * clear the target list first, and a reply that arrives before its adapter is set skips the
 * refresh.
 */
package com.zaltavia.module_findyr.widget

import android.graphics.Color
import android.view.Gravity

import androidx.fragment.app.FragmentActivity

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.adapter.AuditAdapter
import com.zaltavia.module_findyr.api.TaskApi
import com.zaltavia.module_findyr.data.AuditMoguData
import com.zaltavia.module_findyr.data.AuditYuWanData
import com.zaltavia.module_findyr.data.MoguStatusREQ
import com.zaltavia.module_findyr.fragment.DuoYouGameFragment
import com.zaltavia.utils.coder.MD5Coder

import okhttp3.RequestBody

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.DialogLayer

class AuditStatusDialog {
    /**
     * Tab labels read under review, passed and not passed; mTitleIds pairs with them by index and
     * holds the auditId values the fetchers map to lists 1, 2 and 3.
     */
    private val mTitles = arrayOf("审核中", "已通过", "未通过")
    private var mTitleIds = arrayOf("0", "1", "2")
    val mFragments = ArrayList<DuoYouGameFragment>()
    /**
     * Stays null until assigned from outside; every refresh uses ?. so a null adapter skips
     * notifyDataSetChanged while its list still grows.
     */
    var mAuditAdapter1: AuditAdapter? = null
    /**
     * Typed Any so mogu rows, yuwan rows and SDK task rows can share one list.
     */
    val auditList1 = ArrayList<Any>()
    var mAuditAdapter2: AuditAdapter? = null
    val auditList2 = ArrayList<Any>()
    var mAuditAdapter3: AuditAdapter? = null
    val auditList3 = ArrayList<Any>()
    var mFindyrService: TaskApi? = RetrofitManager.getInstance().getmRetrofit().create(TaskApi::class.java)

    /**
     * Tapping outside or on btn_dismiss closes the layer; the activity is handed to the binder
     * along with this dialog.
     */
    fun show(context: FragmentActivity) {
        AnyLayer.dialog(context)
            .contentView(R.layout.findyr_dialog_audit_status)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(0.05f)
            .animStyle(DialogLayer.AnimStyle.BOTTOM)
            .gravity(Gravity.BOTTOM)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClickToDismiss(R.id.btn_dismiss)
            .bindData(AuditStatusBinder(this,context))
            .show()
    }

    /**
     * 获取蘑菇的审核
     */

    fun getMoguAuditInfo(auditId: String){

        val baseParams = RetrofitManager.getInstance().getParams(MoguStatusREQ(auditId))
        val body = RequestBody.create(okhttp3.MediaType.get(RetrofitManager.JsonMediaType), baseParams)
        // The signature input is the JSON string followed by its length in decimal, so params
        // "abc" would hash "abc3"; the MD5 goes as the first argument of the call.
        var s = baseParams+baseParams.length
        val md5 = MD5Coder.encode(s)
        mFindyrService!!.auditMogu(md5,body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                BaseObserver<RespDTO<BusDataDTO<List<AuditMoguData>>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<List<AuditMoguData>>>) {
                    // Any auditId other than "0", "1" or "2" drops the reply.
                    when(auditId){
                        "0"->{
                            // A null data or busData throws at !!; nothing is cleared here.
                            auditList1.addAll(t.data!!.busData!!)
                            mAuditAdapter1?.notifyDataSetChanged()
                        }
                        "1"->{
                            auditList2.addAll(t.data!!.busData!!)
                            mAuditAdapter2?.notifyDataSetChanged()
                        }
                        "2"->{
                            auditList3.addAll(t.data!!.busData!!)
                            mAuditAdapter3?.notifyDataSetChanged()
                        }
                    }

                }
            })
    }
    /**
     * 获取鱼丸的游戏审核
     */

    fun getYuwan(auditId: String){

        // Builds and signs the request exactly as getMoguAuditInfo does; only the endpoint
        // differs.
        val baseParams = RetrofitManager.getInstance().getParams(MoguStatusREQ(auditId))
        val body = RequestBody.create(okhttp3.MediaType.get(RetrofitManager.JsonMediaType), baseParams)
        var s = baseParams+baseParams.length
        val md5 = MD5Coder.encode(s)

        mFindyrService!!.auditYuWan(md5,body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                BaseObserver<RespDTO<BusDataDTO<List<AuditYuWanData>>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<List<AuditYuWanData>>>) {
                    // Routes the reply to the same lists as getMoguAuditInfo, so AuditYuWanData
                    // rows end up beside AuditMoguData rows.
                    when(auditId){
                        "0"->{
                            auditList1.addAll(t.data!!.busData!!)
                            mAuditAdapter1?.notifyDataSetChanged()
                        }
                        "1"->{
                            auditList2.addAll(t.data!!.busData!!)
                            mAuditAdapter2?.notifyDataSetChanged()
                        }
                        "2"->{
                            auditList3.addAll(t.data!!.busData!!)
                            mAuditAdapter3?.notifyDataSetChanged()
                        }
                    }

                }
            })
    }
}
