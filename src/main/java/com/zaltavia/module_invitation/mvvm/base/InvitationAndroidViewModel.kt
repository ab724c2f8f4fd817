package com.zaltavia.module_invitation.mvvm.base

import android.app.Application
import com.zaltavia.frame.common.mvvm.model.BaseModel

/** The invite page's model: it asks the server nothing of its own. */
class InvitationAndroidViewModel(application: Application?) : BaseModel(application)
