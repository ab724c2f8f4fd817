/*
 * View model for the task fragment with no members of its own; it only passes the application and
 * repository to BaseViewModel.
 */
package com.zaltavia.module_task.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_task.mvvm.model.TaskRepository

class TaskViewModel(application: Application, repository: TaskRepository?) :
    BaseViewModel<TaskRepository?>(application, repository) {

}
