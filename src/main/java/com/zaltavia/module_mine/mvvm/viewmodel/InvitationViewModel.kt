/*
 * Passes the application and an optional InvitationAndroidViewModel to the base view model, adding
 * no fields or requests of its own.
 */
package com.zaltavia.module_mine.mvvm.viewmodel

import android.app.Application

import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_invitation.mvvm.base.InvitationAndroidViewModel

class InvitationViewModel : BaseViewModel<InvitationAndroidViewModel> {
    constructor(application: Application, model: InvitationAndroidViewModel?) : super(
        application,
        model
    )
}
