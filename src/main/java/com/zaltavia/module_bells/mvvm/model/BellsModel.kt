/*
 * Bells data model that adds nothing beyond what BaseModel does.
 */
package com.zaltavia.module_bells.mvvm.model

import android.app.Application
import com.zaltavia.frame.common.mvvm.model.BaseModel

class BellsModel(application: Application?) : BaseModel(application) {

}
