/*
 * View model that loads the task center and completes box tasks through TaskCenterRepository. It
 * posts the busData of each successful response to a SingleLiveEvent. Each request passes this
 * view model to doOnSubscribe. When the repository is null, the safe calls skip the request and
 * nothing is posted.
 */
package com.zaltavia.module_task.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.dto.BoxReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_task.mvvm.model.TaskCenterRepository

class TaskCenterViewModel(application: Application, repository: TaskCenterRepository?) :
    BaseViewModel<TaskCenterRepository?>(application, repository) {

    /**
     * Receives busData from loadTaskCenter only. Box results go to boxEvent, so observers can tell
     * the two responses apart.
     */
    var taskCenterEvent: SingleLiveEvent<TaskCenterInfoNewData.BusData> =
        SingleLiveEvent<TaskCenterInfoNewData.BusData>()

    var boxEvent: SingleLiveEvent<TaskCenterInfoNewData.BusData> =
        SingleLiveEvent<TaskCenterInfoNewData.BusData>()

    // 任务中心
    fun loadTaskCenter() {
        model?.getTaskCenterInfo()?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {
                    // postValue delivers to observers on the main thread whatever thread onNext
                    // runs on. A response whose data is null throws at !!.
                    taskCenterEvent.postValue(t.data!!.busData)
                }
            })
    }

     fun completeBox(code: Int) {
        // Wraps the code in a BoxReq and posts the returned busData to boxEvent.
        model?.completeBoxTask(BoxReq(code))?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {
                    boxEvent.postValue(t.data!!.busData)
                }
            })
    }


}
