/*
 * Relays messages 100 and 200 on the given looper to its StatusReporter; other codes reach only
 * the base Handler.
 */
package com.welnonia.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MessageHandler extends Handler {

	public final StatusReporter owner;

	public MessageHandler(StatusReporter owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		// 100 reports without text, 200 passes the message's string along
		switch (message.what) {
			case 100:
				this.owner.onStatus(100, null);
				break;
			case 200:
				// obj must be a String or null, or the cast throws.
				this.owner.onStatus(200, (String) message.obj);
				break;
		}
		super.handleMessage(message);
	}
}
