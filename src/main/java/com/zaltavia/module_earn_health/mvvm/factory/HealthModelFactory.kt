/*
 * Builds the four health-module view models, each paired with a new service object made from the
 * same Application. One factory is shared across the process through a lazily created,
 * lock-guarded singleton, so callers go through getInstance. create then picks what to build by
 * testing the requested class against each view model type in turn.
 */
package com.zaltavia.module_earn_health.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_earn_health.mvvm.service.EatReportViewModel
import com.zaltavia.module_earn_health.mvvm.service.DrinkReportViewModel
import com.zaltavia.module_earn_health.mvvm.service.HealthReportViewModel
import com.zaltavia.module_earn_health.mvvm.service.SportReportViewModel
import com.zaltavia.module_earn_health.mvvm.viewmodel.DrinkWaterViewModel
import com.zaltavia.module_earn_health.mvvm.viewmodel.EatSubsidyViewModel
import com.zaltavia.module_earn_health.mvvm.viewmodel.EveryDaySportViewModel
import com.zaltavia.module_earn_health.mvvm.viewmodel.HealthViewModel

class HealthModelFactory private constructor(  private val application: Application

) : ViewModelProvider.NewInstanceFactory() {
	
	companion object {
		/**
		 * The held reference is the Application, which lives as long as the process, so the lint
		 * warning about a static context is suppressed.
		 */
		@SuppressLint("StaticFieldLeak")
		@Volatile
		private var instance: HealthModelFactory? = null
		
		/**
		 * Only the first call's application is used; later calls return the existing factory and
		 * ignore their argument.
		 */
		fun getInstance(application: Application): HealthModelFactory? {
			if (instance == null) {
				synchronized(HealthModelFactory::class.java) {
					// Checked again under the lock, so two threads that both saw null still create
					// just one factory.
					if (instance == null) {
						instance = HealthModelFactory(application
						)
					}
				}
			}
			return instance
		}
		
		@VisibleForTesting
		fun clearInstance() {
			instance = null
		}
	}
	
	/**
	 * For example, asking for EveryDaySportViewModel fails the first three tests and reaches the
	 * fourth branch. Any class matching no branch ends in the exception.
	 */
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		return when {
			modelClass.isAssignableFrom(HealthViewModel::class.java) -> {
				HealthViewModel( application,HealthReportViewModel( application)) as T
			}
			modelClass.isAssignableFrom(DrinkWaterViewModel::class.java) -> {
				DrinkWaterViewModel(application, DrinkReportViewModel( application)) as T
			}
			modelClass.isAssignableFrom(EatSubsidyViewModel::class.java) -> {
				EatSubsidyViewModel( application,EatReportViewModel( application)) as T
			}
			modelClass.isAssignableFrom(EveryDaySportViewModel::class.java) -> {
				EveryDaySportViewModel( application,SportReportViewModel( application)) as T
			}
			else -> {
				throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
				
			}
		}
	}
}
