/*
 * Receives data messages from the HeyTap push SDK's callback service, hands each one to the base
 * handler first, then reads its text content.
 */
package com.zaltavia.module_push.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

public class AppPushMessageService extends DataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage message) {
        super.processMessage(context, message);

        String content = message.getContent();
    }
}
