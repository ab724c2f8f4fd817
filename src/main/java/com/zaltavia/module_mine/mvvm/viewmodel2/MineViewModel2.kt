/*
 * Empty BaseModel subclass with no members beyond its Application-taking constructor.
 */
package com.zaltavia.module_mine.mvvm.viewmodel2

import android.app.Application

import com.zaltavia.frame.common.mvvm.model.BaseModel

class MineViewModel2(application: Application?) :
    BaseModel(application) {

}
