package com.rallevel.vxin.app.service;

import android.os.Handler;
import android.os.Message;

/**
 * The service's handler delivers the call-log observer's change notices; it takes no messages
 * of its own and leaves them to the handler's default handling.
 */
class AppServiceCallback implements Handler.Callback {
	final AppService service;

	AppServiceCallback(AppService service) {
		this.service = service;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
