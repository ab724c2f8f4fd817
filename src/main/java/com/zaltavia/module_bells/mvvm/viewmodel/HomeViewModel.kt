/*
 * ViewModel that keeps a BellsModel through BaseViewModel and exposes a SingleLiveEvent of
 * integers for observers to subscribe to.
 */
package com.zaltavia.module_bells.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_bells.mvvm.model.BellsModel

class HomeViewModel(application: Application, model: BellsModel?) :
    BaseViewModel<BellsModel?>(application, model) {

    var liveEvent: SingleLiveEvent<Int> = SingleLiveEvent()

}
