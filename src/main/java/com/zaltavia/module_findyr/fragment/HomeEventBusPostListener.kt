/*
 * On click, posts a new CodedEvent carrying code 3000 to the default EventBus, reaching every
 * registered CodedEvent subscriber.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.frame.common.event.CodedEvent
import org.greenrobot.eventbus.EventBus

internal object HomeEventBusPostListener : View.OnClickListener {
    override fun onClick(view: View?) {
        EventBus.getDefault().post(CodedEvent<Any>(3000))
    }
}
