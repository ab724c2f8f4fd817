/*
 * Backs the daily-sport screen: it reports a sport action through SportReportViewModel and fetches
 * health data. The view layer observes the results through busData and healthData.
 */
package com.zaltavia.module_earn_health.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_earn_health.data.HealthViewData
import com.zaltavia.module_earn_health.data.ReportHealthData
import com.zaltavia.module_earn_health.mvvm.service.SportReportViewModel
import com.zaltavia.module_earn_health.req.GameSportReq

class EveryDaySportViewModel(application: Application, mModel: SportReportViewModel?) : BaseViewModel<SportReportViewModel>(application, mModel){


	 var healthData: SingleLiveEvent<RespDTO<HealthViewData>> = SingleLiveEvent()
	var busData: SingleLiveEvent<ReportHealthData.BusData> = SingleLiveEvent()




	/**
	 * Builds a request tagged "sport" carrying id, action and sender_money in that order. Nothing
	 * is sent when model is null.
	 */
	fun reportSport(id:String,action:String,sender_money:Int) {
		model?.let {
			it.reportSport(GameSportReq("sport",id,action,sender_money))?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<ReportHealthData>>() {
				override fun onNext(t: RespDTO<ReportHealthData>) {
					busData.postValue(t.data!!.busData)
				}
			})
		}
	}


	fun loadHealthData(){
		model?.let {
			it.fetchHealth()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<HealthViewData>>() {
				override fun onNext(t: RespDTO<HealthViewData>) {
					// The full RespDTO is kept here, so the observer can read both the wrapper and
					// its payload.
					healthData.postValue(t)
				}
			})
		}
	}


	 

}
