/*
 * Loads health data for the main health screen through HealthReportViewModel and exposes only the
 * reply's busData to its observers.
 */
package com.zaltavia.module_earn_health.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_earn_health.data.HealthViewData
import com.zaltavia.module_earn_health.mvvm.service.HealthReportViewModel

class HealthViewModel(application: Application, mModel: HealthReportViewModel?) : BaseViewModel<HealthReportViewModel>(application, mModel){


	var busData: SingleLiveEvent<HealthViewData.BusData> = SingleLiveEvent()



	/**
	 * With no model this does nothing. Otherwise it fetches health data and posts the nested
	 * busData rather than the full response.
	 */
	fun loadHealthData() {
		model?.let {
			it.fetchHealth()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<HealthViewData>>() {
				override fun onNext(t: RespDTO<HealthViewData>) {
					busData.postValue(t.data!!.busData)
				}
			})
		}
	}

	 

}
