/*
 * Hands out one process-wide ViewModel factory, built lazily from the Application given on the
 * first call. The factory then builds HomeViewModel instances, each with a new BellsModel over
 * that same Application.
 */
package com.zaltavia.module_bells.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_bells.mvvm.model.BellsModel
import com.zaltavia.module_bells.mvvm.viewmodel.HomeViewModel

class HomeModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {
    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: HomeModelFactory? = null

        /**
         * Once an instance exists, the Application passed here is ignored and the first one is
         * kept.
         */
        fun getOrCreate(application: Application): HomeModelFactory? {
            if (HomeModelFactory.instance == null) {
                // 枷锁
                synchronized(HomeModelFactory::class.java, {
                    // The second check inside the lock stops two threads that both saw null
                    // outside from each building a factory.
                    if (HomeModelFactory.instance == null) {
                        HomeModelFactory.instance =
                            HomeModelFactory(application)
                    }
                })
            }
            return HomeModelFactory.instance
        }

        // 添加 @VisibleForTesting注解
        @VisibleForTesting
        fun clearInstance() {
            // After this, the next getOrCreate builds a new factory with whatever Application it
            // is given.
            instance = null
        }
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true for HomeViewModel and for any of its supertypes, so asking for
        // ViewModel also yields a HomeViewModel.
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            // noinspection unchecked
            return HomeViewModel(application, BellsModel(application)) as T
        }

        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
