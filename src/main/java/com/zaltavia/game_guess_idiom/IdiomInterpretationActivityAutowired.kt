/*
 * ARouter injector for IdiomInterpretationActivity: inject copies the Parcelable extras
 * idiomDetail1 and idiomDetail2 from the target's intent into detail1 and detail2, leaving each
 * null when missing.
 */
package com.zaltavia.game_guess_idiom

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class IdiomInterpretationActivityAutowired : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A null target throws NullPointerException at the !! below.
        val substitute = target as IdiomInterpretationActivity?
        substitute!!.detail1 = substitute.intent.getParcelableExtra("idiomDetail1")
        substitute.detail2 = substitute.intent.getParcelableExtra("idiomDetail2")
    }
}
