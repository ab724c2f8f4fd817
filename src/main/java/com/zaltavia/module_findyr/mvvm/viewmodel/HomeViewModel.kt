/*
 * Backs the task home screens. Each load method subscribes to a FindyrRepository Observable and
 * posts the unwrapped payload into its own SingleLiveEvent for the UI to observe. loadData runs
 * the paged search using pageIndex, the filter fields groupCode, orderBy and typeIds, and the
 * keyword stored on CrowdsourcingTaskActivity. Callers must set these filter fields before
 * loadData runs. loadTaskList gets its tasks from the ApiDataHelper SDK instead, and onDestroy
 * closes that helper's disposables.
 */
package com.zaltavia.module_findyr.mvvm.viewmodel

import android.app.Application

import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_findyr.CrowdsourcingTaskActivity
import com.zaltavia.module_findyr.data.AuditMoguData
import com.zaltavia.module_findyr.data.ShouZhuanData
import com.zaltavia.module_findyr.data.ShouZhuanHomeData
import com.zaltavia.module_findyr.data.ZqlSearchData
import com.zaltavia.module_findyr.mvvm.repository.FindyrRepository
import com.zaltavia.utils.Utils

import org.json.JSONArray

class HomeViewModel(application: Application, repository: FindyrRepository?) : BaseRefreshViewModel<Any, FindyrRepository>(application, repository) {

    var userBaseInfoLiveData = SingleLiveEvent<UserBaseInfoRsp.BusData>()//用户信息
    var shouZhuanLiveData = SingleLiveEvent<ShouZhuanData>()
    var shouZhuanHomeLiveData = SingleLiveEvent<ShouZhuanHomeData>()
    var zqlSearchLiveData = SingleLiveEvent<ZqlSearchData>()
    var taskListLiveData = SingleLiveEvent<List<ClientSampleTaskData>>()
    /**
     * The search filters read by loadData. groupCode and orderBy start as "0", and a null typeIds
     * leaves typeIds out of the request.
     */
    var groupCode: String = "0"
    var orderBy: String = "0"
    var auditId = ""
    var typeIds: JSONArray? = null
    /**
     * Kept as a field so onDestroy can reach the helper that loadTaskList obtained.
     */
    var apiDataHelper: ApiDataHelper? = null

    fun loadShouZhuan() {
        // doOnSubscribe(this) hands the subscription's Disposable to this view model, which acts
        // as the Consumer.
        model?.fetchShouZhuan()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<ShouZhuanData>>>() {
            override fun onNext(t: RespDTO<BusDataDTO<ShouZhuanData>>) {
                // If the response has no data, !! throws inside onNext. postValue lets the value
                // be delivered from a background thread.
                shouZhuanLiveData.postValue(t.data!!.busData)
            }
        })
    }

    fun loadShouZhuanHome() {
        model?.fetchShouZhuanHome()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<ShouZhuanHomeData>>>() {
            override fun onNext(t: RespDTO<BusDataDTO<ShouZhuanHomeData>>) {
                shouZhuanHomeLiveData.postValue(t.data!!.busData)
            }
        })
    }

    fun loadAuditMogu(auditId: String) {
        model?.fetchAuditMogu(auditId)?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<List<AuditMoguData>>>>() {
            override fun onNext(t: RespDTO<BusDataDTO<List<AuditMoguData>>>) {

            }
        })
    }

    fun loadUserInfo() {
        model?.fetchUserBaseInfo()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                userBaseInfoLiveData.postValue(t.data!!.busData)
            }
        })
    }

    override fun refresh() {
        super.refresh()
    }

    override fun loadMore() {
        super.loadMore()
    }

    override fun loadData() {
        // This is the only observer here that is built with the view model passed into
        // BaseObserver.
        model?.searchZql(pageIndex, groupCode, orderBy, typeIds, CrowdsourcingTaskActivity.keyword)?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<ZqlSearchData>>(this) {
            override fun onNext(t: RespDTO<ZqlSearchData>) {
                // The whole data object is posted without a null check, so observers may receive
                // null.
                zqlSearchLiveData.postValue(t.data)
            }
        })
    }

    override fun isEmpty(): Boolean {
        return true
    }

    @Throws(MokuException::class)
    fun loadTaskList() {
        // The helper is fetched again on every call, and the field is overwritten with it.
        apiDataHelper = ApiDataHelper.getInstance(Utils.getAppContext())
        apiDataHelper?.run {
            getTaskList(Utils.getAppContext(), object : ApiDataCallBack<List<ClientSampleTaskData>>() {
                override fun success(i: Int, list: List<ClientSampleTaskData>?) {
                    // The loading view is hidden before the list is posted. The list itself may be
                    // null.
                    setLoadingVisible(false)
                    taskListLiveData.postValue(list)
                }

                override fun error(i: Int, s: String?) {
                    // On error, the code and message are ignored and only the empty state is
                    // shown.
                    setEmptyVisible(true)
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The helper is null if loadTaskList never ran, and then this block is skipped.
        apiDataHelper?.run {
            closeDisposable()
        }

    }
}
