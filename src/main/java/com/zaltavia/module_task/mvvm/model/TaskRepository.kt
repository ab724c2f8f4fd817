/*
 * Repository for the task screen that adds no members to BaseModel.
 */
package com.zaltavia.module_task.mvvm.model

import android.app.Application
import com.zaltavia.frame.common.mvvm.model.BaseModel

class TaskRepository(application: Application?) : BaseModel(application) {

}
