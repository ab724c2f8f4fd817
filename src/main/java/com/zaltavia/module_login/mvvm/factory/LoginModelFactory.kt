/*
 * Supplies the login screen's view model through one lazily created factory shared by the whole
 * process, which keeps the Application it was first built with. getInstance must run before
 * create, and clearInstance drops the shared factory so the next getInstance builds a fresh one.
 */
package com.zaltavia.module_login.mvvm.factory

import android.app.Application

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zaltavia.module_login.mvvm.repository.LoginRepository
import com.zaltavia.module_login.mvvm.viewmodel.LoginViewModel

class LoginModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {
    companion object {
        @Volatile
        private var instance: LoginModelFactory? = null
        /**
         * Double-checked locking: the unlocked check skips the lock once the factory exists, and
         * the second check inside the lock stops two racing threads from each building one. Later
         * calls ignore their Application argument.
         */
        fun getInstance(application: Application): LoginModelFactory? {
            if (instance == null) {
                synchronized(LoginModelFactory::class.java) {
                    if (instance == null) {
                        instance = LoginModelFactory(application)
                    }
                }
            }
            return instance
        }

        @VisibleForTesting
        fun clearInstance() {
            // Not synchronized, so only meant for resetting between tests.
            instance = null
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Also accepts any supertype of LoginViewModel, and each call builds a new
        // LoginRepository.
        if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            return LoginViewModel(application, LoginRepository(application)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
