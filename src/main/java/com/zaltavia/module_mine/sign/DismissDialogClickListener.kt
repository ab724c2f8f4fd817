/*
 * Closes the dialog with cancel, then posts a CodedEvent with code 3003 on the default EventBus
 * for its subscribers.
 */
package com.zaltavia.module_mine.sign

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.common.event.CodedEvent
import org.greenrobot.eventbus.EventBus

class DismissDialogClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.cancel()
        EventBus.getDefault().post(CodedEvent<Any>(3003))
    }
}
