/*
 * Process-wide singleton ViewModelProvider factory that builds this module's view models from the
 * Application and a new repository. create checks the requested class against each known view
 * model type in turn. getInstance builds the single instance lazily with double-checked locking.
 * clearInstance drops that instance, so the next getInstance call builds a fresh one.
 */
package com.zaltavia.module_task.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_task.mvvm.model.TaskCenterRepository
import com.zaltavia.module_task.mvvm.model.TaskRepository
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.module_task.mvvm.viewmodel.TaskViewModel

/**
 * 描述：Model工厂 单例模式
 */
class TaskModelFactory private constructor(private val application: Application) :
    ViewModelProvider.NewInstanceFactory() {

    /**
     * Every call builds a new repository, so view models never share one. A class that is not
     * assignable to either known type throws IllegalArgumentException.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(TaskViewModel::class.java) -> TaskViewModel(   // 任务
                application,
                TaskRepository(application)
            ) as T
            modelClass.isAssignableFrom(TaskCenterViewModel::class.java) -> TaskCenterViewModel(
                application,
                TaskCenterRepository(
                    application
                )
            ) as T   // 任务中心
            else -> throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: TaskModelFactory? = null
        /**
         * Once an instance exists, the application passed on later calls is ignored.
         */
        fun getInstance(application: Application): TaskModelFactory? {
            if (instance == null) {
                synchronized(TaskModelFactory::class.java) {
                    if (instance == null) {
                        instance = TaskModelFactory(application)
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
}
