/*
 * Backs the eat-subsidy screen: it reports a chosen item id through EatReportViewModel and loads
 * health data. The UI receives each result through the observable fields the view model holds.
 */
package com.zaltavia.module_earn_health.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_earn_health.data.HealthViewData
import com.zaltavia.module_earn_health.data.ReportHealthData
import com.zaltavia.module_earn_health.mvvm.service.EatReportViewModel
import com.zaltavia.module_earn_health.req.GameEatReq

class EatSubsidyViewModel(application: Application, mModel: EatReportViewModel?) : BaseViewModel<EatReportViewModel>(application, mModel){


	 var healthData: SingleLiveEvent<RespDTO<HealthViewData>> = SingleLiveEvent()
	var busData: SingleLiveEvent<ReportHealthData.BusData> = SingleLiveEvent()



	/**
	 * Sends a request tagged "eat" with the given id when a model exists. Only the reply's busData
	 * reaches busData.
	 */
	fun reportEat(id:String) {
		model?.let {
			it.reportEat(GameEatReq("eat",id))?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<ReportHealthData>>() {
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
					// postValue lets this callback publish from a background thread, and observers
					// receive the value on the main thread.
					healthData.postValue(t)
				}
			})
		}
	}


	 

}
