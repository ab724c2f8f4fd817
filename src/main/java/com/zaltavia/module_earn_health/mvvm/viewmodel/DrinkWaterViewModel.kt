/*
 * Backs the drink-water screen: it reports a drink count through its DrinkReportViewModel service
 * and loads health data, publishing each result into an observable field that the UI watches.
 */
package com.zaltavia.module_earn_health.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_earn_health.data.HealthViewData
import com.zaltavia.module_earn_health.data.ReportHealthData
import com.zaltavia.module_earn_health.mvvm.service.DrinkReportViewModel
import com.zaltavia.module_earn_health.req.GameDrinkReq

class DrinkWaterViewModel(application: Application, mModel: DrinkReportViewModel?) : BaseViewModel<DrinkReportViewModel>(application, mModel){


	 var healthData: SingleLiveEvent<RespDTO<HealthViewData>> = SingleLiveEvent()
	var busData: SingleLiveEvent<ReportHealthData.BusData> = SingleLiveEvent()



	/**
	 * Skipped entirely when no model was supplied; otherwise sends a request tagged "drink" with
	 * num and posts only the busData part of the reply.
	 */
	fun reportDrink(num:Int) {
		model?.let {
			it.reportDrink(GameDrinkReq("drink",num))?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<ReportHealthData>>() {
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
					// Unlike reportDrink, this posts the whole response wrapper, not just its
					// data.
					healthData.postValue(t)
				}
			})
		}
	}


	 

}
