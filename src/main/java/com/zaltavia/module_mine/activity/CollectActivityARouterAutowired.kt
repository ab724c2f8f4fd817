/*
 * Injects CollectActivity's homeProvider by asking ARouter to navigate to the provider route and
 * assigning the result to the activity.
 */
package com.zaltavia.module_mine.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.frame.common.provider.ListPageProvider

/**
 * [com.zaltavia.module_mine.activity.CollectActivity]'s field auto wired
 */
class CollectActivityARouterAutowired : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as CollectActivity
        // A provider of another type throws ClassCastException; a null navigation result leaves
        // the field null.
        substitute.homeProvider = ARouter.getInstance().build("/moduleCaipu/HomeFragment").navigation() as ListPageProvider?
    }
}
