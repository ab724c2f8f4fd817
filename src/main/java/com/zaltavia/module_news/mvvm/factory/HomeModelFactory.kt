/*
 * Supplies the news module's ViewModels through one process-wide factory. getInstance builds that
 * factory lazily under a class lock and keeps the Application from the first call. create then
 * matches the requested class and builds a new ViewModel with a new model every time:
 * HomeViewModel gets a ChannelModel and NewsDetailsViewModel gets a NewsListModel. clearInstance
 * drops the shared factory, so the next getInstance builds a fresh one.
 */
package com.zaltavia.module_news.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zaltavia.module_news.mvvm.model.ChannelModel
import com.zaltavia.module_news.mvvm.model.NewsListModel
import com.zaltavia.module_news.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_news.mvvm.viewmodel.NewsDetailsViewModel

/**
 * 工厂模式 MVVM
 */
class HomeModelFactory private constructor(
        private val application: Application
) : ViewModelProvider.NewInstanceFactory(){

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: HomeModelFactory? = null

        fun getInstance(application: Application): HomeModelFactory? {
            if (instance == null) {
                synchronized(HomeModelFactory::class.java) {
                    // The second null check inside the lock stops two threads that both passed the
                    // first check from each building a factory, and @Volatile makes the stored
                    // instance visible to other threads.
                    if (instance == null) {
                        instance = HomeModelFactory(application)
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

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>) = when {
        modelClass.isAssignableFrom(HomeViewModel::class.java) -> HomeViewModel(application, ChannelModel(application))
        modelClass.isAssignableFrom(NewsDetailsViewModel::class.java) -> NewsDetailsViewModel(application, NewsListModel(application))
        else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    } as T
}
