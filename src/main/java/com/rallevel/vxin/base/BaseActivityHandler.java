package com.rallevel.vxin.base;

import android.os.Handler;
import android.os.Message;

/**
 * The activity's handler: hands each message to the activity.
 */
class BaseActivityHandler extends Handler {

	private final BaseActivity activity;

	BaseActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dispatchMessage(msg);
	}
}
