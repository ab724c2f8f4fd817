/*
 * Supplies HomeViewModel instances through one process-wide factory. getInstance lazily builds the
 * factory around the first Application it receives, and create returns a new HomeViewModel backed
 * by a new FindyrRepository on every call.
 */
package com.zaltavia.module_findyr.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zaltavia.module_findyr.mvvm.repository.FindyrRepository
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeViewModel

class HomeModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when HomeViewModel or one of its supertypes is requested. Any
        // other class falls through to the exception.
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            return HomeViewModel(application, FindyrRepository(application)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {

        /**
         * The instance holds only the Application. Later getInstance calls get back this same
         * factory, even when they pass a different Application.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: HomeModelFactory? = null

        fun getInstance(application: Application): HomeModelFactory? {
            if (instance == null) {
                // Double-checked locking: the lock is taken only while the instance is unset, and
                // @Volatile makes the new instance visible to other threads.
                synchronized(HomeModelFactory::class.java) {
                    if (instance == null) {
                        instance = HomeModelFactory(application)
                    }
                }
            }
            return instance
        }

        /**
         * Testing 使用，清除实例
         */
        @VisibleForTesting
        fun clearInstance() {
            // The next getInstance call builds a new factory.
            instance = null
        }
    }

}
