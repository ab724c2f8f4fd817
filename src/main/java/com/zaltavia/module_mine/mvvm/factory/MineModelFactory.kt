/*
 * Creates this module's screen view models for ViewModelProvider, handing each one the application
 * plus a freshly built second-layer model of the matching kind. One factory is kept per process in
 * a volatile companion field, built lazily with double-checked locking on the class object.
 * clearInstance empties that field, so the next getInstance builds a new factory. create tries
 * five known classes in a fixed order and throws IllegalArgumentException for any other.
 */
package com.zaltavia.module_mine.mvvm.factory

import android.app.Application

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zaltavia.module_mine.mvvm.viewmodel2.ExchangeCoinsViewModel
import com.zaltavia.module_mine.mvvm.viewmodel2.IncomeRecordViewModel
import com.zaltavia.module_mine.mvvm.viewmodel2.MineViewModel2
import com.zaltavia.module_mine.mvvm.viewmodel2.UserCenterViewModel
import com.zaltavia.module_mine.mvvm.viewmodel2.UserCollectionViewModel
import com.zaltavia.module_mine.mvvm.viewmodel.CollectViewModel
import com.zaltavia.module_mine.mvvm.viewmodel.ExchangeCoinViewModel
import com.zaltavia.module_mine.mvvm.viewmodel.IncomeDetailViewModel
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.mvvm.viewmodel.RecordListViewModel

class MineModelFactory private constructor(
    private val application: Application
) : ViewModelProvider.NewInstanceFactory() {
    companion object {
        /**
         * Volatile so that a thread reading outside the lock sees a fully constructed factory once
         * another thread has assigned it.
         */
        @Volatile private var instance: MineModelFactory? = null
        fun getInstance(application: Application): MineModelFactory? {
            if (instance == null) {
                synchronized(MineModelFactory::class.java) {
                    // Checked again inside the lock because a second caller may have created the
                    // factory while this one waited.
                    if (instance == null) {
                        instance = MineModelFactory(
                            application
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
     * isAssignableFrom matches the requested class or any of its supertypes. Asking for a shared
     * base class therefore gets the first branch's MineViewModel, while a subclass of a listed
     * type falls through to the exception.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(MineViewModel::class.java) -> {
                MineViewModel(application, UserCenterViewModel(application)) as T
            }
            modelClass.isAssignableFrom(IncomeDetailViewModel::class.java) -> {
                IncomeDetailViewModel(application, MineViewModel2(application)) as T
            }
            modelClass.isAssignableFrom(RecordListViewModel::class.java) -> {
                RecordListViewModel(application, IncomeRecordViewModel(application)) as T
            }
            modelClass.isAssignableFrom(ExchangeCoinViewModel::class.java) -> {
                ExchangeCoinViewModel(application, ExchangeCoinsViewModel(application)) as T
            }
            modelClass.isAssignableFrom(CollectViewModel::class.java) -> {
                CollectViewModel(application, UserCollectionViewModel(application)) as T
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
        }
    }
}
