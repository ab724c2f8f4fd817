/*
 * Receives data messages through the push SDK's compatible callback service, giving the base
 * handler the application context instead of the passed context before reading the message
 * content.
 */
package com.zaltavia.module_push.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

public class OppoPushMessageService extends CompatibleDataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage message) {
        super.processMessage(context.getApplicationContext(), message);
        String content = message.getContent();
    }
}
