package com.zaltavia.module_invitation.mvvm.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_invitation.mvvm.base.InvitationAndroidViewModel
import com.zaltavia.module_mine.mvvm.viewmodel.InvitationViewModel

/** Makes the invite fragment's InvitationViewModel; one factory per process. */
class InvitationModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    companion object {
        @Volatile private var instance: InvitationModelFactory? = null

        @JvmStatic
        fun getInstance(application: Application): InvitationModelFactory? {
            if (instance == null) {
                synchronized(InvitationModelFactory::class.java) {
                    if (instance == null) {
                        instance = InvitationModelFactory(application)
                    }
                }
            }
            return instance
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(InvitationViewModel::class.java)) {
            return InvitationViewModel(application, InvitationAndroidViewModel(application)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
